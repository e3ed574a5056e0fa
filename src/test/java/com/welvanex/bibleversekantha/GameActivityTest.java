/*
 * Drives the quiz screen the way a user reaches it: mode preferences are committed, Home opens in
 * English, Start is clicked and the started intent builds GameActivity. The helpers find the right
 * choice by reading the English verse asset and looking up the question in both directions, so the
 * tests never depend on the order of the four buttons. After each answer the main looper is
 * advanced one second, so the delayed step that scores and moves on runs before the next check.
 * Shared preferences carry the high score and text size from one activity to the next within a
 * test.
 */
package com.welvanex.bibleversekantha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    /**
     * The colour the right-answer button must turn; parsed from hex so it compares directly with
     * the ColorDrawable colour.
     */
    private static final int GREEN = Color.parseColor("#00c800");

    /**
     * Commits both mode flags before Home is built, so they are stored by the time Home is set up
     * with language 1 (English).
     */
    private ActivityController<GameActivity> quiz(boolean random, boolean verseOption) {
        FromHome.prefs().edit().putBoolean("Random", random).putBoolean("verseOption", verseOption).commit();
        return FromHome.open(FromHome.home(1), R.id.start, GameActivity.class);
    }

    private static String text(GameActivity quiz, int id) {
        return ((TextView) quiz.findViewById(id)).getText().toString();
    }

    /** The choice button that holds the right answer, or a wrong one. */
    private static Button choice(GameActivity quiz, boolean right) {
        // Each verse is entered both ways, line to reference and reference to line, so one lookup
        // finds the answer whether the question shows the text or the reference; if two verses
        // shared a key, the later put wins.
        Map<String, String> answer = new HashMap<>();
        for (BibleVerse verse : quiz.loadBibleVerse(quiz, "verseENG.txt")) {
            answer.put(verse.getLine(), verse.getVerse());
            answer.put(verse.getVerse(), verse.getLine());
        }
        // Null when the question is not in the file; then no button equals it, so asking for the
        // right one throws and asking for a wrong one returns the first button.
        String correct = answer.get(text(quiz, R.id.question));
        for (int id : new int[]{R.id.choice1, R.id.choice2, R.id.choice3, R.id.choice4}) {
            Button button = quiz.findViewById(id);
            // Comparing the match with the wanted kind picks the first button of that kind in
            // order choice1 to choice4.
            if (button.getText().toString().equals(correct) == right)
                return button;
        }
        throw new AssertionError("no such choice");
    }

    /** Taps the right or a wrong choice and waits out the one-second pause. */
    private static void answer(GameActivity quiz, boolean right) {
        choice(quiz, right).performClick();
        FromHome.waitSeconds(1);
    }

    private static int color(Button button) {
        // Assumes the button background is a plain ColorDrawable; any other drawable makes this
        // cast throw.
        return ((ColorDrawable) button.getBackground()).getColor();
    }

    @Test
    public void rightAnswerScoresAndMovesOnWrongAnswerEndsTheRound() {
        // Serial verse mode in English: questions follow the file order, so the first shows the
        // John 3:16 text and its answer is the reference.
        GameActivity quiz = quiz(false, true).get();
        assertEquals("For God so loved the world, that he gave his only begotten Son, that whosoever believeth"
                + " in him should not perish, but have everlasting life.", text(quiz, R.id.question));

        Button right = choice(quiz, true);
        assertEquals("John 3:16", right.getText().toString());
        right.performClick();
        // The colour is checked before the pause, while the answer is still on screen; the score
        // and next question only appear after it.
        assertEquals(GREEN, color(right));
        FromHome.waitSeconds(1);
        assertEquals("Score : 1", text(quiz, R.id.score));
        assertEquals("In the beginning God created the heaven and the earth.", text(quiz, R.id.question));

        Button wrong = choice(quiz, false);
        right = choice(quiz, true);
        // A wrong tap marks itself red and also reveals the right button in green, then ends the
        // round with the low-score dialog.
        wrong.performClick();
        assertEquals(Color.RED, color(wrong));
        assertEquals(GREEN, color(right));
        FromHome.waitSeconds(1);
        Dialog end = ShadowDialog.getLatestDialog();
        assertTrue(end.isShowing());
        assertEquals("Not Good Enough!!", HomeTest.text(end, R.id.dialogtitle));

        // A fresh quiz where the user leaves during the pause; the latest dialog stays the earlier
        // one, so no end dialog appears after leaving.
        quiz = quiz(false, true).get();
        choice(quiz, false).performClick();
        quiz.onBackPressed();
        FromHome.waitSeconds(1);
        assertSame(end, ShadowDialog.getLatestDialog());
    }

    @Test
    public void endOfRoundStoresTheHighscoreAndRestartsOrLeaves() {
        // Ten right answers finish every verse in the English file, and the score is stored under
        // the serial verse-mode key.
        GameActivity quiz = quiz(false, true).get();
        for (int i = 0; i < 10; i++)
            answer(quiz, true);
        Dialog end = ShadowDialog.getLatestDialog();
        assertEquals("Outstanding !!!", HomeTest.text(end, R.id.dialogtitle));
        assertEquals("you have Completed all verses with Score : 10", HomeTest.text(end, R.id.dialogmsg));
        assertEquals(10, FromHome.prefs().getInt("HSSeqVerseEN", 0));

        // Yes restarts the round in place: the score resets and the high score from the round just
        // ended is shown.
        end.findViewById(R.id.btn_yes).performClick();
        assertEquals("Score : 0", text(quiz, R.id.score));
        assertEquals("Highscore : 10", text(quiz, R.id.highscore));

        answer(quiz, false);
        // The second round ends, so leaving shows the interstitial and loads a fresh one.
        Object shown = quiz.interstitial;
        // No ends the activity; the interstitial field must then hold a new object rather than the
        // one shown.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_no).performClick();
        assertTrue(quiz.isFinishing());
        assertNotSame(shown, quiz.interstitial);
    }

    @Test
    public void newHighscoreInRandomModeGetsItsOwnPopup() {
        // Random mode with reference questions stores its high score under its own key; beating
        // the old one shows the highscore popup instead of the end dialog.
        GameActivity quiz = quiz(true, false).get();
        for (int i = 0; i < 5; i++)
            answer(quiz, true);
        answer(quiz, false);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("you have your new highscore : 5", HomeTest.text(popup, R.id.highscoremsg));
        assertEquals(5, FromHome.prefs().getInt("HSRanVersenoEN", 0));
    }

    @Test
    public void textSizeStaysBetween10And22AndIsKept() {
        ActivityController<GameActivity> controller = quiz(false, true);
        GameActivity quiz = controller.get();
        TextView question = quiz.findViewById(R.id.question);
        for (int i = 0; i < 15; i++)
            quiz.findViewById(R.id.zoomin).performClick();
        // Fifteen taps run past the upper cap of 22, and the pixel size read back is that cap plus
        // 8; the same offset applies to the lower cap of 10.
        assertEquals(22 + 8, question.getTextSize(), 0.01);
        for (int i = 0; i < 15; i++)
            quiz.findViewById(R.id.zoomout).performClick();
        assertEquals(10 + 8, question.getTextSize(), 0.01);

        quiz.onBackPressed();
        // A new quiz opens at the smallest size, so the size set before leaving was stored and
        // read back.
        question = quiz(false, true).get().findViewById(R.id.question);
        assertEquals(10 + 8, question.getTextSize(), 0.01);
    }

    @Test
    public void everyVerseFileLineLoadsAsAVerse() throws Exception {
        GameActivity quiz = quiz(false, true).get();
        // Both language files must load one verse per line and hold the same number of verses.
        int nepali = quiz.loadBibleVerse(quiz, "verseNP.txt").length;
        int english = quiz.loadBibleVerse(quiz, "verseENG.txt").length;
        assertEquals(lines(quiz, "verseNP.txt"), nepali);
        assertEquals(lines(quiz, "verseENG.txt"), english);
        assertEquals(nepali, english);
    }

    private static int lines(GameActivity quiz, String file) throws Exception {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(quiz.getAssets().open(file), "UTF-8"))) {
            // Counts lines read as UTF-8; a last line without a newline still counts.
            return (int) reader.lines().count();
        }
    }

    @Test
    public void everyQuestionHoldsItsAnswerAmongOptionsThatAvoidIt() {
        GameActivity quiz = quiz(false, true).get();
        // generateRandom must never return the value given as its second argument; 100 draws with
        // excluded values 0, 1 and 2 check it.
        for (int i = 0; i < 100; i++)
            for (int drawn : GameActivity.generateRandom(3, i % 3))
                assertNotEquals(i % 3, drawn);

        BibleVerse[] verses = quiz.loadBibleVerse(quiz, "verseENG.txt");
        // In verse mode the answer is a reference; in line mode the reference is the question.
        for (boolean verseMode : new boolean[]{true, false})
            for (QuestionSet[] sets : Arrays.asList(quiz.makeSerialQuestionSet(verses, verseMode),
                    quiz.makeRandomQuestionSet(verses, verseMode)))
                for (QuestionSet set : sets) {
                    assertTrue(Arrays.asList(set.getOptions()).contains(set.getCorrect()));
                    // A reference ends in a space, digits, a colon and digits, as in "John 3:16";
                    // the other side of the pair is the verse text.
                    assertTrue((verseMode ? set.getCorrect() : set.getQuestion()).matches(".* \\d+:\\d+"));
                }
    }
}
