/*
 * Checks Home on its own: the language picker on first run, the extras that Start and Read pass
 * on, and the About Us dialog in each language with its store link. Robolectric gives each test
 * empty preferences, so the first test sees a first run and the others store a language through
 * FromHome before Home is built.
 */
package com.welvanex.bibleversekantha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void firstRunOpensTheLanguagePickerAndTheChoiceIsKept() {
        // With no language stored, Home opens the picker as soon as it is set up.
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());

        // Position 1 is English: the button reads ENG and id 1 is stored.
        picker.getListView().performItemClick(null, 1, 1);
        assertEquals("ENG", ((Button) home.findViewById(R.id.languageSelectbutton)).getText().toString());
        assertEquals(1, FromHome.prefs().getInt("LanguageId", -1));

        // A second Home with the stored id opens no picker, so only one dialog was shown in all.
        Home again = Robolectric.buildActivity(Home.class).setup().get();
        assertEquals("ENG", ((Button) again.findViewById(R.id.languageSelectbutton)).getText().toString());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void startAndReadHandOnTheChosenOptions() {
        Home home = FromHome.home(1);
        // Choosing serial and reference questions must reach the quiz as false for both extras;
        // the defaults of true make a missing extra fail.
        home.findViewById(R.id.rbseq).performClick();
        home.findViewById(R.id.rbverseno).performClick();

        home.findViewById(R.id.start).performClick();
        Intent quiz = shadowOf(home).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), quiz.getComponent().getClassName());
        assertEquals("English", quiz.getStringExtra("language"));
        assertFalse(quiz.getBooleanExtra("random", true));
        assertFalse(quiz.getBooleanExtra("verseoption", true));

        home.findViewById(R.id.read).performClick();
        Intent read = shadowOf(home).getNextStartedActivity();
        assertEquals(ReadView.class.getName(), read.getComponent().getClassName());
        assertEquals("English", read.getStringExtra("language"));
    }

    @Test
    public void aboutUsSpeaksTheLanguageAndLinksToTheStore() {
        Home english = FromHome.home(1);
        english.findViewById(R.id.AboutUS).performClick();
        Dialog about = ShadowDialog.getLatestDialog();
        assertEquals("About Us", text(about, R.id.aboutusTitle));
        assertEquals(english.getString(R.string.aboutus_en), text(about, R.id.aboutusMsg));
        about.findViewById(R.id.ok).performClick();
        assertFalse(about.isShowing());

        // No store app answers the market: link, so the web page opens.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // The action and URI must equal the ones Home builds, or the registered browser will not
        // resolve it.
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=com.example.songbook"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(english.getPackageManager()).addResolveInfoForIntent(web, browser);

        Home nepali = FromHome.home(0);
        nepali.findViewById(R.id.AboutUS).performClick();
        about = ShadowDialog.getLatestDialog();
        assertEquals("हाम्रो बारे ", text(about, R.id.aboutusTitle));
        assertEquals(nepali.getString(R.string.aboutus_np), text(about, R.id.aboutusMsg));
        about.findViewById(R.id.christainbhajanchords).performClick();
        // The link starts the web intent with the same data and closes the dialog.
        assertEquals(web.getData(), shadowOf(nepali).getNextStartedActivity().getData());
        assertFalse(about.isShowing());
    }

    /**
     * Also used by GameActivityTest to read dialog texts.
     */
    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
