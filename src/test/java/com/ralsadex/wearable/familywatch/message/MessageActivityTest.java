/*
 * Exercises the family chat end to end. Emoji and voice messages are stored locally, sent to the
 * test server, and their stored status is updated; a failed send can be resent from its row;
 * messages from the watch are listed, played and deleted. Before each test, openChat signs in with
 * a watch, makes it the current device and waits for the chat to show. After each test, endProcess
 * tears down the process-wide recorder and player. stored() reads rows straight from the database,
 * and sentToServer() checks what reached the server.
 */
package com.ralsadex.wearable.familywatch.message;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralsadex.wearable.AppTestBase;
import com.ralsadex.wearable.familywatch.R;
import com.ralsadex.wearable.model.database.model.MessageDBEntity;
import com.ralsadex.wearable.presenter.device.DevicePresenter;
import com.ralsadex.wearable.server.WatchServer;
import com.ralsadex.wearable.util.SharedPreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import za.co.cporm.model.query.Select;

/**
 * The family chat, on a watch whose group the signed-in account belongs to (its admin). The
 * microphone and the loudspeaker are the host's: a prepared AMR clip stands for what the
 * microphone records, and the player is Robolectric's.
 */
public class MessageActivityTest extends AppTestBase {
    /**
     * Starts with the AMR header, so the voice test can tell the raw clip from the kept file,
     * which must not start with it.
     */
    private static final byte[] CLIP = "#!AMR\n<a prepared voice clip>".getBytes();

    private WatchServer.Device watch;
    private MessageActivity activity;

    @Before
    public void openChat() throws Exception {
        server.holdMillis = 50;
        // the first-use guide was seen before
        SharedPreferenceUtils.putBoolean(app(), "key_first_read_system_message", true);
        watch = signInWithWatch("861234567890123");
        DevicePresenter.getInstance().setMT30DeviceId(watch.id);
        activity = launch(MessageActivity.class, new Intent());
        // The chat is ready once the default message group is visible; the tests act only after
        // that.
        waitFor(() -> activity.findViewById(R.id.default_message_display_group).getVisibility() == View.VISIBLE);
    }

    /** The recorder and the player live as long as the process. */
    @After
    public void endProcess() {
        // Both are static calls on the managers, so without them the next test would start with
        // this test's recorder and player.
        AudioPlayerManager.release();
        AudioRecorderManager.finish();
    }

    private List<MessageDBEntity> stored() {
        // Only stored rows whose type column is 1 are read.
        return Select.from(MessageDBEntity.class).and().equal("type", 1).queryAsList();
    }

    /** Opens the emoji panel and gives the grid of its first page. */
    private ViewGroup emojiGrid() {
        click(activity.findViewById(R.id.message_look_iv));
        idle();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.face_viewpager);
        // The pager's first child is the first page, and that page's first child is the grid of
        // emoji cells; a change to this nesting breaks every emoji test.
        return (ViewGroup) ((ViewGroup) pager.getChildAt(0)).getChildAt(0);
    }

    private RecyclerView groupList() {
        return (RecyclerView) activity.findViewById(R.id.message_recycler);
    }

    private View firstRow(int id) throws Exception {
        // Waits until the list has laid out exactly one row.
        waitFor(() -> groupList().getChildCount() == 1);
        return groupList().getChildAt(0).findViewById(id);
    }

    private JsonObject sentToServer(int contentType) throws Exception {
        // Waits until exactly one message has reached the server, then checks its content type and
        // that it carries the watch's group id.
        waitFor(() -> server.messages.size() == 1);
        JsonObject message = server.messages.get(0);
        assertEquals(contentType, message.get("content_type").getAsInt());
        assertEquals(watch.user.get("gid").getAsString(), message.get("gid").getAsString());
        return message;
    }

    @Test
    public void emojiMessageIsStoredSentAndMarkedSentAndTheFirstUseGuideCanBeRead() throws Exception {
        // Turns the first-use guide back on, after openChat had marked it as seen.
        SharedPreferenceUtils.putBoolean(app(), "key_first_read_system_message", false);
        // The second cell sends [emoji_02]; the first cell sends [emoji_01].
        click(emojiGrid().getChildAt(1));

        MessageDBEntity row = stored().get(0);
        assertEquals("[emoji_02]", row.getContent());
        // Status 100 is set when the row is stored, before the send. It becomes 200 once the
        // server accepts it, and the server's msg_id is then copied into the row.
        assertEquals(100, row.getStatus());
        JsonObject message = sentToServer(1);
        assertEquals("[emoji_02]", message.get("content").getAsString());
        waitFor(() -> stored().get(0).getStatus() == 200);
        assertEquals(message.get("msg_id").getAsString(), stored().get(0).getMsg_id());
        assertEquals(1, groupList().getAdapter().getItemCount());

        // the first message brings the guide: its text and Next are drawn, and Next gives the chat back
        View text = activity.findViewById(R.id.guide_out_text);
        View next = activity.findViewById(R.id.message_out_guide_button);
        waitFor(next::isShown);
        // Runs 100 ms of main-looper work so the guide's views are placed before their visible
        // rectangles are measured.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(text.getGlobalVisibleRect(new Rect()) && next.getGlobalVisibleRect(new Rect()));
        // While the guide is up the speak button is disabled; Next hides the guide and enables it
        // again.
        assertFalse(activity.findViewById(R.id.message_speak_tv).isEnabled());
        click(next);
        assertFalse(next.isShown());
        assertTrue(activity.findViewById(R.id.message_speak_tv).isEnabled());
    }

    @Test
    public void messageThatCouldNotBeSentIsMarkedFailedAndResentOnRequest() throws Exception {
        String origin = server.origin();
        server.stop();
        click(emojiGrid().getChildAt(0));
        // With the server stopped, the send fails, the row's status becomes -100 and its failed
        // marker shows.
        waitFor(() -> stored().get(0).getStatus() == -100);
        View failed = firstRow(R.id.out_emoji_send_failed);
        assertEquals(View.VISIBLE, failed.getVisibility());

        // Restarts on the same port, parsed from the digits after the last colon of the origin, so
        // the address the app uses still reaches it.
        server.start(Integer.parseInt(origin.substring(origin.lastIndexOf(':') + 1)));
        click(failed);
        // The right dialog button confirms the resend; the same single row must reach 200.
        click(ShadowDialog.getLatestDialog().findViewById(com.ralsadex.wearable.view.R.id.dialog_right_btn));
        waitFor(() -> stored().size() == 1 && stored().get(0).getStatus() == 200);
        assertEquals("[emoji_01]", sentToServer(1).get("content").getAsString());
    }

    @Test
    public void resendAfterDecliningAnotherFailedMessageSendsTheTappedOne() throws Exception {
        String origin = server.origin();
        server.stop();
        ViewGroup emojis = emojiGrid();
        click(emojis.getChildAt(0));
        waitFor(() -> stored().size() == 1 && stored().get(0).getStatus() == -100);
        click(emojis.getChildAt(1));
        waitFor(() -> stored().size() == 2 && stored().get(1).getStatus() == -100);
        waitFor(() -> groupList().getChildCount() == 2);

        server.start(Integer.parseInt(origin.substring(origin.lastIndexOf(':') + 1)));
        click(groupList().getChildAt(0).findViewById(R.id.out_emoji_send_failed));
        // The left button declines resending the first message. The confirmed resend of the second
        // row must then send [emoji_02] alone, and sentToServer fails if the declined message went
        // too.
        click(ShadowDialog.getLatestDialog().findViewById(com.ralsadex.wearable.view.R.id.dialog_left_btn));
        click(groupList().getChildAt(1).findViewById(R.id.out_emoji_send_failed));
        click(ShadowDialog.getLatestDialog().findViewById(com.ralsadex.wearable.view.R.id.dialog_right_btn));
        assertEquals("[emoji_02]", sentToServer(1).get("content").getAsString());
    }

    @Test
    public void recordedVoiceMessageReachesTheServerWithItsDuration() throws Exception {
        TextView speak = (TextView) activity.findViewById(R.id.message_speak_tv);
        // ACTION_DOWN followed by a long click starts recording; the ACTION_UP below ends it and
        // sends the message.
        speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        speak.performLongClick();
        idle();
        // what the microphone records into the recorder's output file
        try (FileOutputStream out = new FileOutputStream(VoiceMailManager.getAudioDir() + "/raw.amr")) {
            out.write(CLIP);
        }
        // Just over one second of real time passes, so the message carries a duration of 1.
        Thread.sleep(1100);
        idle();
        speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));

        JsonObject message = sentToServer(5);
        assertEquals(1, message.get("duration").getAsInt());
        // The content is the clip in Base64, byte for byte.
        assertArrayEquals(CLIP, Base64.decode(message.get("content").getAsString(), Base64.DEFAULT));
        // kept encrypted on the phone under its local id
        File kept = new File(VoiceMailManager.getAudioDir(), message.get("local_id").getAsString() + ".amr");
        assertFalse(new String(Files.readAllBytes(kept.toPath())).startsWith("#!AMR"));
        waitFor(() -> stored().get(0).getStatus() == 200);
    }

    @Test
    public void deliveredVoiceMessageDownloadsByItsFileIdAndPlays() throws Exception {
        // putFile returns the file id that the type-5 watch message points at; the app downloads
        // the voice by that id.
        String fid = server.putFile(CLIP, "audio/amr");
        server.watchMessage(watch.id, 5, fid);
        View bubble = firstRow(R.id.voice_mail_receive_item_voice_layout);
        // An incoming voice message that has not been played shows its read-status marker.
        assertEquals(View.VISIBLE, groupList().getChildAt(0).findViewById(R.id.voice_mail_read_status).getVisibility());
        File played = new File(VoiceMailManager.getAudioDir(), "tempp.amr");
        // Registers a 1000 ms clip for the player's data source, so Robolectric's player can
        // prepare and start tempp.amr.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(played.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(1000, 0));

        click(bubble);
        waitFor(AudioPlayerManager::isPlaying);
        // The played file holds the plain clip, while the copy kept under the file id decrypts
        // back to the same bytes.
        assertArrayEquals(CLIP, Files.readAllBytes(played.toPath()));
        assertArrayEquals(CLIP, AudioEncryptUtil.decryptFile(VoiceMailManager.getAudioDir() + "/" + fid + ".amr"));
        assertTrue(stored().get(0).isRead());
    }

    @Test
    public void deletingOneMessageRemovesItFromTheListAndTheDatabase() throws Exception {
        server.watchMessage(watch.id, 1, "[emoji_03]");
        // A long press on the received emoji row opens a menu dialog with a delete entry.
        firstRow(R.id.receive_emoji_group).performLongClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        click(menu.getWindow().findViewById(R.id.delete_item));
        idle();

        assertEquals(0, groupList().getAdapter().getItemCount());
        assertTrue(stored().isEmpty());
    }
}
