package com.ralsadex.wearable.model.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.ralsadex.wearable.model.database.model.MessageDBEntity;
import com.ralsadex.wearable.model.database.model.SleepFlagDBEntity;
import com.ralsadex.wearable.model.database.provider.OrmDatabaseUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import za.co.cporm.model.CPOrm;
import za.co.cporm.model.query.Select;

/**
 * The message table as MessagePresenter, MessageActivity and SettingFragment use it, through the
 * manifest's CPOrm provider. MessagePresenter itself does not compile yet (its util and presenter
 * neighbours are missing), so the queries are its own Select chains, copied as it builds them;
 * CPOrm.initialize is the call PresenterManager.init makes.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageDBEntityQueryTest {

    @Before
    public void setUp() {
        CPOrm.initialize((Application) RuntimeEnvironment.getApplication());
    }

    private static MessageDBEntity save(String localId, int type, String gid, String from, String to, String account, int notice) {
        MessageDBEntity entity = new MessageDBEntity();
        entity.setLocal_id(localId);
        entity.setType(type);
        entity.setGid(gid);
        entity.setFromWhere(from);
        entity.setToWhere(to);
        entity.setCurrent_account_uid(account);
        entity.setNotice(notice);
        entity.setStatus(100);
        entity.setFrom_name("0");
        entity.save();
        return entity;
    }

    private static String localIds(List<MessageDBEntity> list) {
        List<String> ids = new ArrayList<>();
        for (MessageDBEntity entity : list) {
            ids.add(entity.getLocal_id());
        }
        return ids.toString();
    }

    private static List<MessageDBEntity> privateChat(String kidUid, String account) {
        return Select.from(MessageDBEntity.class)
                .openBracketAnd().or().equal("to_where", kidUid)
                .or().equal("from_where", kidUid)
                .closeBracket()
                .and().equal("gid", "")
                .and().equal("type", 1)
                .and().equal("current_account_uid", account).queryAsList();
    }

    @Test
    public void chatQueriesFindTheAccountsGroupAndPrivateMessages() {
        save("g1", 1, "gid1", "me", null, "me", 0);
        save("p1", 1, "", "me", "kid", "me", 0);
        save("p2", 1, "", "kid", "me", "me", 0);
        save("x1", 1, "", "kid", "other", "other", 0);
        save("x2", 1, "", "kid2", "me", "me", 0);
        save("n1", 2, "gid1", "kid", null, "me", 7);

        List<MessageDBEntity> group = Select.from(MessageDBEntity.class)
                .and().equal("gid", "gid1")
                .and().equal("type", 1)
                .and().equal("current_account_uid", "me").queryAsList();
        assertEquals("[g1]", localIds(group));
        assertEquals("[p1, p2]", localIds(privateChat("kid", "me")));

        MessageDBEntity last = Select.from(MessageDBEntity.class).and()
                .equal("type", 1)
                .and().equal("current_account_uid", "me").last();
        assertEquals("x2", last.getLocal_id());
        assertEquals("kid2", last.getFromWhere());
        assertEquals("", last.getGid());
        assertNull(Select.from(MessageDBEntity.class).and().equal("current_account_uid", "nobody").last());
    }

    @Test
    public void sendResultUpdatesTheRowAndDeleteThenSaveRemovesIt() {
        save("a", 1, "", "me", "kid", "me", 0);
        save("b", 1, "", "me", "kid", "me", 0);

        // MessagePresenter.updateMessageToDatabase
        for (MessageDBEntity entity : Select.from(MessageDBEntity.class).and().equal("local_id", "a").queryAsList()) {
            entity.setMsg_id("m-a");
            entity.setStatus(200);
            entity.setRead_tag(true);
            entity.update();
        }
        MessageDBEntity updated = Select.from(MessageDBEntity.class).and().equal("local_id", "a").queryAsList().get(0);
        assertEquals("m-a", updated.getMsg_id());
        assertEquals(200, updated.getStatus());
        assertEquals(true, updated.isRead_tag());
        assertEquals(false, updated.isRead());

        // MessagePresenter.deleteLocalMessage / MessageActivity: delete() then save() on each row
        updated.delete();
        updated.save();
        assertEquals("[b]", localIds(privateChat("kid", "me")));
    }

    @Test
    public void noticeQueriesKeepTheirBracketsAndMatchFromNameZero() {
        save("sos", 2, "gid1", "kid", null, "me", 7);
        save("fence", 2, "gid1", "kid", null, "me", 4);
        save("low", 2, "gid1", "kid", null, "me", 6);
        save("instant", 2, "gid1", "kid", null, "me", 3);
        save("sos2", 2, "gid2", "kid", null, "me", 7);
        MessageDBEntity seen = save("fence2", 2, "gid1", "kid", null, "me", 5);
        seen.setFrom_name("1");
        seen.update();

        // MessagePresenter.getNotificationListFromDb (a shortened OR list)
        List<MessageDBEntity> notices = Select.from(MessageDBEntity.class)
                .and().equal("type", 2)
                .and().equal("gid", "gid1")
                .openBracketAnd()
                .or().equal("notice", 1)
                .or().equal("notice", 4)
                .or().equal("notice", 5)
                .or().equal("notice", 6)
                .or().equal("notice", 7)
                .closeBracket()
                .queryAsList();
        assertEquals("[sos, fence, low, fence2]", localIds(notices));

        // MessagePresenter.getSoSNotificationListFromDB: from_name is text, compared with 0
        List<MessageDBEntity> unseen = Select.from(MessageDBEntity.class)
                .and().equal("gid", "gid1")
                .and().equal("type", 2)
                .openBracketAnd()
                .or().equal("notice", 4)
                .or().equal("notice", 5)
                .or().equal("notice", 7)
                .closeBracket()
                .and().equal("from_name", 0)
                .queryAsList();
        assertEquals("[sos, fence]", localIds(unseen));
    }

    @Test
    public void deleteAllOnLogoutEmptiesOnlyThatTable() {
        save("a", 1, "gid1", "me", null, "me", 0);
        save("b", 2, "gid1", "kid", null, "me", 7);
        SleepFlagDBEntity flag = new SleepFlagDBEntity();
        flag.setUser_id("me");
        flag.save();

        OrmDatabaseUtil.deleteAll(RuntimeEnvironment.getApplication(), MessageDBEntity.class);

        assertEquals(0, Select.from(MessageDBEntity.class).queryAsList().size());
        assertEquals("me", Select.from(SleepFlagDBEntity.class).and().equal("user_id", "me").last().getUser_id());
    }
}
