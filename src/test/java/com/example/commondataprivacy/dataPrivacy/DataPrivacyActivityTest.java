/*
 * Checks the data-privacy consent screen started from a plain host activity. The test follows the
 * started screen, taps agree before and after ticking the consent box, and reads the result code
 * the screen finishes with.
 */
package com.example.commondataprivacy.dataPrivacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.example.commondataprivacy.R;
import com.ralsadex.wearable.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The data-privacy consent screen. */
public class DataPrivacyActivityTest extends AppTestBase {

    @Test
    public void agreeingAfterTickingTheBoxReturnsTheAgreeCode() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DataPrivacyActivity.startActivityForResult(host, 7, 4098, 4099, 4100, true);
        DataPrivacyActivity activity = follow(host);
        // Agreeing before the box is ticked must leave the screen open.
        click(activity.findViewById(R.id.agree_tv));
        assertTrue(!activity.isFinishing());

        // The first clickable span within the first five characters of this text serves as the
        // box; tapping it ticks consent, so the next agree tap finishes with 4098.
        TextView box = activity.findViewById(R.id.data_privacy_two_tv);
        ((Spanned) box.getText()).getSpans(0, 5, ClickableSpan.class)[0].onClick(box);
        click(activity.findViewById(R.id.agree_tv));
        assertTrue(activity.isFinishing());
        assertEquals(4098, shadowOf(activity).getResultCode());
    }
}
