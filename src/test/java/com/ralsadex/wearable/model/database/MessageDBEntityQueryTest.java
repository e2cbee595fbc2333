/*
 * Tests MessagePresenter's reads and deletes on the CPOrm message table with a parent and a watch
 * signed in. Helpers save chat rows the way MessageActivity stores them, and build synced
 * MessageResponse objects that are fed through receiveMessage. The tests cover removal when a
 * watch is unpaired, which notices the notice and SOS lists keep, how the last received chat sets
 * the unread marker, and clearing a single table. Rows are identified by local_id, and Select
 * reads the table back in the order the rows were stored.
 */
package com.ralsadex.wearable.model.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.ralsadex.wearable.AppTestBase;
import com.ralsadex.wearable.familywatch.R;
import com.ralsadex.wearable.familywatch.message.MessageActivity;
import com.ralsadex.wearable.model.database.model.MessageDBEntity;
import com.ralsadex.wearable.model.database.model.SleepFlagDBEntity;
import com.ralsadex.wearable.model.database.provider.OrmDatabaseUtil;
import com.ralsadex.wearable.model.entity.response.sync.MessageResponse;
import com.ralsadex.wearable.presenter.account.AccountPresenter;
import com.ralsadex.wearable.presenter.device.DevicePresenter;
import com.ralsadex.wearable.presenter.message.MessagePresenter;
import com.ralsadex.wearable.server.WatchServer;
import com.ralsadex.wearable.util.SharedPreferenceUtils;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import za.co.cporm.model.query.Select;

/**
 * The message table through MessagePresenter's own queries (and MessageActivity's last()), in the
 * app the manifest starts (its Application initialises CPOrm), with a parent and their watch signed in.
 */
public class MessageDBEntityQueryTest extends AppTestBase {
    private WatchServer.Device watch;
    /**
     * This is the signed-in account's uid. The rows use it as sender, receiver, and owning
     * account.
     */
    private String me;

    @Before
    public void signInAccount() throws Exception {
        watch = signInWithWatch("861234567890123");
        // The uid is read after signing in, so it belongs to the account that signInWithWatch
        // created.
        me = AccountPresenter.getInstance().getUid();
    }

    /** A chat row as MessageActivity stores it. */
    private static void chat(String localId, String gid, String from, String to, String account) {
        MessageDBEntity entity = new MessageDBEntity();
        entity.setLocal_id(localId);
        // Type 1 marks a chat message; notices use type 2.
        entity.setType(1);
        entity.setGid(gid);
        entity.setFromWhere(from);
        entity.setToWhere(to);
        entity.setCurrent_account_uid(account);
        entity.save();
    }

    /** A notice from the kid's watch, as the sync hands it over. */
    private static MessageResponse notice(String id, String gid, int notice) {
        MessageResponse response = received(id, 2, "kid", gid);
        // The notice number chooses the kind of notice, and the tests below give each kind its own
        // local_id.
        response.notice = notice;
        response.from_name = "0";
        return response;
    }

    private static MessageResponse received(String id, int type, String from, String gid) {
        MessageResponse response = new MessageResponse();
        // The message id is the local id with "m-" in front, which is how a message is later found
        // by its message id.
        response.msg_id = "m-" + id;
        response.local_id = id;
        response.type = type;
        response.from = from;
        response.gid = gid;
        return response;
    }

    private static String localIds(List<MessageDBEntity> list) {
        List<String> ids = new ArrayList<>();
        for (MessageDBEntity entity : list) {
            ids.add(entity.getLocal_id());
        }
        return ids.toString();
    }

    @Test
    public void unpairingRemovesOnlyThisAccountsGroupAndPrivateChatsWithThatKid() {
        // Linking gid1 to the kid ties that group to that kid's private chats.
        DevicePresenter.getInstance().putDeviceUid("gid1", "kid");
        chat("group", "gid1", me, null, me);
        chat("toKid", "", me, "kid", me);
        chat("fromKid", "", "kid", me, me);
        chat("otherAccount", "", "kid", "other", "other");
        chat("otherKid", "", "kid2", me, me);
        chat("otherGroup", "gid2", me, null, me);

        // Notice 8 arrives on gid1 and triggers the removal.
        MessagePresenter.getInstance().receiveMessage(Arrays.asList(notice("unpaired", "gid1", 8)));

        // The rows that survive belong to another account, another kid, or another group; the
        // unpairing notice itself is stored last.
        assertEquals("[otherAccount, otherKid, otherGroup, unpaired]",
                localIds(Select.from(MessageDBEntity.class).queryAsList()));
    }

    @Test
    public void noticeListsKeepTheirBracketsAndSosListOnlyUnseenOnes() {
        MessagePresenter presenter = MessagePresenter.getInstance();
        // Five notices arrive for gid1 (7, 4, 1, 14, 5) and one SOS arrives for gid2.
        presenter.receiveMessage(Arrays.asList(notice("sos", "gid1", 7), notice("fenceIn", "gid1", 4),
                notice("contact", "gid1", 1), notice("praise", "gid1", 14), notice("fenceOut", "gid1", 5),
                notice("otherSos", "gid2", 7)));

        // The gid1 list keeps notices 7, 4, 1 and 5 in arrival order. Notice 14 is left out, and
        // so is anything from gid2.
        assertEquals("[sos, fenceIn, contact, fenceOut]", localIds(presenter.getNotificationListFromDb("gid1")));
        // The fence-out notice is found by its message id, and the call reports success.
        assertTrue(presenter.updateSOSAndFenceNotifacation("gid1", "m-fenceOut"));
        // After that mark, the SOS list keeps only the SOS and fence-in notices, and the contact
        // notice never appears in it.
        assertEquals("[sos, fenceIn]", localIds(presenter.getSoSNotificationListFromDB("gid1")));
    }

    @Test
    public void lastChatMessageDecidesWhichTabGetsTheUnreadDot() throws Exception {
        // The kid's uid is also the prefix of the preference key checked at the end.
        String kid = watch.user.get("uid").getAsString();
        // the first-use guide was seen before
        SharedPreferenceUtils.putBoolean(app(), "key_first_read_system_message", true);
        DevicePresenter.getInstance().setMT30DeviceId(watch.id);
        MessageActivity activity = launch(MessageActivity.class, new Intent());
        // The activity counts as loaded once its default message group is visible.
        waitFor(() -> activity.findViewById(R.id.default_message_display_group).getVisibility() == View.VISIBLE);

        // The group message arrives first and the private message (empty gid) arrives last, so the
        // last one decides which marker is set.
        MessagePresenter.getInstance().receiveMessage(Arrays.asList(
                received("inGroup", 1, kid, watch.user.get("gid").getAsString()), received("toMe", 1, kid, "")));
        idle();

        // The private-chat marker is stored under a key that starts with the kid's uid.
        assertTrue(SharedPreferenceUtils.getBoolean(app(), kid + "key_show_single_newmessage_red_icon", false));
    }

    @Test
    public void deleteAllEmptiesOnlyThatTable() {
        chat("a", "gid1", me, null, me);
        // A row in a different table, which must survive the delete.
        SleepFlagDBEntity flag = new SleepFlagDBEntity();
        flag.setUser_id(me);
        flag.save();

        OrmDatabaseUtil.deleteAll(app(), MessageDBEntity.class);

        assertEquals(0, Select.from(MessageDBEntity.class).queryAsList().size());
        assertEquals(1, Select.from(SleepFlagDBEntity.class).queryAsList().size());
    }
}
