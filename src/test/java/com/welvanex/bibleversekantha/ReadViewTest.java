/*
 * Opens the reading screen from Home with a saved verse position and checks what it shows, how
 * swipes, the search dialog and zoom move through it, and what it keeps in preferences after Back.
 * Positions are zero-based while the title numbers from one: position 2 shows "3.". The English
 * file holds ten verses, so 10 is the last number the title and search accept.
 */
package com.welvanex.bibleversekantha;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReadViewTest {

    /**
     * Writes the saved position before Home opens, so ReadView reads it when it is set up.
     */
    private ActivityController<ReadView> reader(int languageId, int position) {
        FromHome.prefs().edit().putInt("versePosition", position).commit();
        return FromHome.open(FromHome.home(languageId), R.id.read, ReadView.class);
    }

    private static String shown(ReadView reader) {
        return ((TextView) reader.findViewById(R.id.text_view_id)).getText().toString();
    }

    private static void swipe(ReadView reader, float fromX, float toX) {
        long now = SystemClock.uptimeMillis();
        // Both events share the same height, so only the horizontal travel decides the swipe
        // direction.
        float y = reader.getWindow().getDecorView().getHeight() / 2f;
        reader.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, y, 0));
        reader.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, y, 0));
    }

    @Test
    public void showsTheSavedVerseWithItsNumberInTheTitle() {
        ReadView english = reader(1, 2).get();
        assertEquals("Psalm 23:1\n\nThe LORD is my shepherd; I shall not want.", shown(english));
        assertEquals("3. Psalm 23:1", english.getTitle().toString());

        // Nepali titles use Devanagari digits; a saved position of 10 lies past the last verse and
        // opens the first one.
        assertEquals("१०. यर्मिया २९:११", reader(0, 9).get().getTitle().toString());
        assertEquals("१. यूहन्ना ३:१६", reader(0, 10).get().getTitle().toString());
    }

    @Test
    public void swipesMoveBetweenVersesAndStopAtTheEnd() {
        // Position 8 is the ninth verse; a right-to-left swipe moves forward to the tenth, a
        // second one stays there and a left-to-right swipe goes back.
        ReadView reader = reader(1, 8).get();
        int width = reader.findViewById(R.id.mainlayout).getWidth();
        swipe(reader, width * 0.9f, width * 0.1f);
        assertEquals("10. Jeremiah 29:11", reader.getTitle().toString());
        swipe(reader, width * 0.9f, width * 0.1f);
        assertEquals("10. Jeremiah 29:11", reader.getTitle().toString());
        swipe(reader, width * 0.1f, width * 0.9f);
        assertEquals("9. Romans 3:23", reader.getTitle().toString());
    }

    @Test
    public void findJumpsToANumberInRangeAndToastsOtherwise() {
        ReadView reader = reader(1, 0).get();
        find(reader, "5");
        assertEquals("5. Romans 8:28", reader.getTitle().toString());
        // An out-of-range number shows a toast and leaves the verse unchanged; empty input is
        // reported as 0.
        find(reader, "11");
        assertEquals("Couldn't find given Verse no 11 in list.", ShadowToast.getTextOfLatestToast());
        assertEquals("5. Romans 8:28", reader.getTitle().toString());
        find(reader, "");
        assertEquals("Couldn't find given Verse no 0 in list.", ShadowToast.getTextOfLatestToast());
    }

    private static void find(ReadView reader, String number) {
        // The search item opens an AlertDialog whose own view is the number field; idling lets the
        // jump or toast posted by the OK button run.
        shadowOf(reader).clickMenuItem(R.id.search);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(ask).getView()).setText(number);
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void textSizeStaysBetween10And35AndBackKeepsSizeAndPlace() {
        ReadView reader = reader(1, 0).get();
        TextView text = reader.findViewById(R.id.text_view_id);
        // Fifteen taps pass the upper cap of 35 and thirty pass the lower cap of 10.
        for (int i = 0; i < 15; i++)
            reader.findViewById(R.id.zoomin).performClick();
        assertEquals(35, text.getTextSize(), 0.01);
        for (int i = 0; i < 30; i++)
            reader.findViewById(R.id.zoomout).performClick();
        assertEquals(10, text.getTextSize(), 0.01);
        find(reader, "4");
        reader.onBackPressed();

        // No position is written here, so the fourth verse comes from what ReadView stored when
        // Back was pressed, along with the size.
        ReadView again = FromHome.open(FromHome.home(1), R.id.read, ReadView.class).get();
        assertEquals(10, ((TextView) again.findViewById(R.id.text_view_id)).getTextSize(), 0.01);
        assertEquals("4. Philippians 4:13", again.getTitle().toString());
    }
}
