/*
 * Runs one quiz round over verses read from a language-specific asset file. onCreate reads the
 * language and mode from the intent extras, loads the verses, builds a question set in shuffled or
 * file order, and shows the first question. A tap goes to checkresult. A right answer advances the
 * question index and score and refreshes the screen after a one-second pause. A wrong answer marks
 * the correct choice and then opens the end-of-round dialog, whose buttons either restart or
 * leave. High scores sit in a 2x4 table indexed by language and mode, and they are stored with the
 * text size in the "BibleVerseData" preferences that Home also uses.
 */
package com.welvanex.bibleversekantha;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class GameActivity extends AppCompatActivity {

    private TextView mQuestionView;
    private TextView mScoreView,mHighscore;

    private Button[] mButtonChoice;

    private QuestionLibrary questionLibrary = new QuestionLibrary();
    private QuestionSet[] questionSet;


    private String mAnswer;
    private int mScore = 0;
    /**
     * Index into questionSet of the question on screen. It advances only on a correct answer and
     * returns to 0 in restartgame or when it runs past the end.
     */
    private int mQuestionNumber = 0;
    /**
     * Row is the language (0 for Nepali, 1 for any other) and column is the mode from highscoreNo.
     * Each cell has its own preference key in load_setting and save_settings.
     */
    private int[][] highscore = {{0,0,0,0},{0,0,0,0}};
    private int highscoreNo = 0,highscoreLang =0;

    private boolean random = true,verse_option = true;
    private String language = "Nepali";
    /**
     * Base text size of the choice buttons; the zoom buttons keep it within 10..22, and
     * load_setting defaults it to 12.
     */
    int textsizevalue =12;
    private BibleVerse[] bibleVerse;
    /**
     * Counts end-of-round dialogs since the last interstitial was shown; show_interstitial_add
     * reads and resets it.
     */
    private int interstitial_count=0;
    /**
     * Holds the activity so that dialogs built inside listeners and runnables have a context.
     */
    private Context context;

    InterstitialAd interstitial;

    AdView banneradd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_activity);
        context = this;
        //Add the AdView
        banneradd = findViewById(R.id.game_banner);
        AdRequest adRequest = new AdRequest.Builder().build();
        banneradd.loadAd(adRequest);
        //add interstitial ad
        interstitial = new InterstitialAd(this);
        // Loading starts here so the ad may be ready when the round ends, because
        // show_interstitial_add shows it only once isLoaded is true.
        interstitial.setAdUnitId(getString(R.string.Game_interstitial));
        interstitial.loadAd(new AdRequest.Builder().build());

        mButtonChoice = new Button[4];

        // Both mode flags default to true when the launching intent lacks the extra.
        random = getIntent().getBooleanExtra("random", true);
        verse_option = getIntent().getBooleanExtra("verseoption",true);
        // The field default is replaced by whatever the intent carries, so the launching intent
        // must supply "language" for the equalsIgnoreCase calls below.
        language = getIntent().getStringExtra("language");

        if(language.equalsIgnoreCase("Nepali"))
            highscoreLang = 0;
        else
            highscoreLang = 1;

        // Maps the two flags to a column: random with verse options gives 0, random with line
        // options gives 1, serial with verse gives 2 and serial with line gives 3. This matches
        // the key order in load_setting, so for example English serial line mode uses
        // highscore[1][3], stored as "HSSeqVersenoEN".
        if(random && verse_option)
            highscoreNo = 0;
        else if(random && !verse_option)
            highscoreNo = 1;
        else if(!random && verse_option)
            highscoreNo = 2;
        else
            highscoreNo = 3;

        //load saved settings
        load_setting(this);


        mScoreView = findViewById(R.id.score);
        mHighscore = findViewById(R.id.highscore);
        mQuestionView = findViewById(R.id.question);
        mButtonChoice[0] = findViewById(R.id.choice1);
        mButtonChoice[1]=findViewById(R.id.choice2);
        mButtonChoice[2] = findViewById(R.id.choice3);
        mButtonChoice[3] = findViewById(R.id.choice4);

        // Runs after load_setting so that the saved text size, not the field default, is applied.
        setallTextSize();


        // Uses the same test as highscoreLang, so the Nepali file and row 0 always go together,
        // and any other language uses the English file and row 1.
        if(language.equalsIgnoreCase("Nepali"))
            bibleVerse = loadBibleVerse(this,"verseNP.txt");
        else
            bibleVerse = loadBibleVerse(this,"verseENG.txt");

        // The set must exist before updateQuestion, which indexes it straight away.
        if(random)
            questionSet = makeRandomQuestionSet(bibleVerse,verse_option);
        else
            questionSet = makeSerialQuestionSet(bibleVerse,verse_option);

        updateQuestion();
        // The Up arrow leads to onSupportNavigateUp, which saves and finishes exactly as back
        // does.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        addlistnertobuttons();

    }



    @Override
    public void onBackPressed() {
        // Saves text size changes made with the zoom buttons, which are not written anywhere else
        // except when a high score is saved.
        save_settings(this);
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        save_settings(this);
        finish();
        return true;
    }

    private void setallTextSize() {

        // Labels are 8 units larger than the choices, so at the default 12 the score, high score
        // and question use 20 and the buttons use 12.
        mScoreView.setTextSize(textsizevalue+8);
        mHighscore.setTextSize(textsizevalue+8);
        mQuestionView.setTextSize(textsizevalue+8);
        for(int i=0; i<mButtonChoice.length ; i++)
            mButtonChoice[i].setTextSize(textsizevalue);
    }

    private void updateQuestion(){
        // Refreshed on every question, so a record saved by openDialog shows as soon as the next
        // round starts.
        mHighscore.setText("Highscore : "+highscore[highscoreLang][highscoreNo]);

        // Past the last question, this opens the end dialog and wraps the index to 0 so the lines
        // below still read a valid entry behind the dialog.
        if(mQuestionNumber >= questionSet.length){
            openDialog();
            mQuestionNumber = 0;
        }
        mQuestionView.setText(questionSet[mQuestionNumber].getQuestion());
        String[] options = questionSet[mQuestionNumber].getOptions();
            // Relies on every question carrying four options, one per button; both
            // make*QuestionSet methods always build four.
            for(int i=0;i<mButtonChoice.length;i++)
            mButtonChoice[i].setText(options[i]);
            // Clears the green and red feedback colours and makes the buttons clickable again for
            // the new question.
            enable_buttonlistnerAndColor();



    }

    /**
     * Reached only from the delayed runnable after a right answer, by which time the score has
     * already been incremented.
     */
    private void updateScore() {
        mScoreView.setText("Score : "+mScore);
        updateQuestion();
    }

    public void checkresult(View v){
        Button answer = (Button)v;

        // Matches by button text, ignoring case. If a distractor has the same text as the answer,
        // tapping either button counts as right.
        if(answer.getText().toString().equalsIgnoreCase(questionSet[mQuestionNumber].getCorrect())){
            // Index and score advance at once, before the pause, so the screen shows the new score
            // and question one second later.
            mQuestionNumber++;
            mScore++;
            answer.setBackgroundColor(Color.parseColor("#00c800"));
            // Blocks further taps during the 1000 ms pause so that a second tap cannot score the
            // same question twice.
            diable_buttonlistner();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    updateScore();
                }
            }, 1000);

        }
        else{

            answer.setBackgroundColor(Color.RED);
            // Turns green every button whose text matches the answer, so the player sees the right
            // choice next to the red one.
            for(int i=0;i<mButtonChoice.length;i++)
                if(mButtonChoice[i].getText().toString().equalsIgnoreCase(questionSet[mQuestionNumber].getCorrect()))
                    mButtonChoice[i].setBackgroundColor(Color.parseColor("#00c800"));
            diable_buttonlistner();
            // A wrong answer ends the round after the same pause; the question index is left
            // unchanged and only restartgame or the wrap in updateQuestion resets it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Leaving during the pause ends the round with no dialog.
                    if (!isFinishing())
                        openDialog();
                }
            }, 1000);


        }

    }

    /**
     * Used only for the feedback pause; enable_buttonlistnerAndColor undoes it when the next
     * question shows.
     */
    public void  diable_buttonlistner(){

            for(int i=0;i<mButtonChoice.length;i++)
                mButtonChoice[i].setClickable(false);

    }

    public void enable_buttonlistnerAndColor(){

        for(int i=0;i<mButtonChoice.length;i++) {
            mButtonChoice[i].setBackgroundColor(Color.parseColor("#0091EA"));
            mButtonChoice[i].setClickable(true);
        }

    }





    public void openDialog(){

        //Create Dialog Box

       final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog);
        // Non-cancelable, so only the two buttons below can close it.
        dialog.setCancelable(false);
        dialog.show();


        TextView dialogmsg = dialog.findViewById(R.id.dialogmsg);
        TextView dialogtitle = dialog.findViewById(R.id.dialogtitle);
        String msgtittle="Not Good Enough!!";
        // Tiers by score: 0..4 gives "Not Good Enough!!", 5..29 "Well Done!!", 30..59
        // "Impressive!!" and 60 or more "Excellent!!". For example, a score of 30 gives
        // "Impressive!!".
        if(mScore<5)
            msgtittle="Not Good Enough!!";
        else if(mScore <30)
            msgtittle="Well Done!!";
        else if(mScore <60)
            msgtittle="Impressive!!";
        else
            msgtittle="Excellent!!";


        dialogmsg.setText("you have Scored : "+mScore);
        // The score grows only with the index, so it reaches the set length only when every
        // question was answered right. The title is then replaced whatever the tier.
        if(mScore >= questionSet.length) {
                dialogmsg.setText("you have Completed all verses with Score : " + mScore);
                msgtittle="Outstanding !!!";
        }
        // A record is stored and saved at once. The extra popup appears only in random modes and
        // only for scores of 5 or more, so a serial-mode record, or a random score of 4 beating 2,
        // updates silently.
        if(mScore>highscore[highscoreLang][highscoreNo]) {
            if(random && mScore>4)
            open_highscore_dialog("you have your new highscore : " + mScore);
            highscore[highscoreLang][highscoreNo] = mScore;
            save_settings(context);
        }

        dialogtitle.setText(msgtittle);

        Button yes  = dialog.findViewById(R.id.btn_yes);
        Button no = dialog.findViewById(R.id.btn_no);
        // Counted on every end dialog, including ones followed by a restart; for example, a
        // restart and then a quit bring it to 2 by the second dialog.
        interstitial_count++;

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

               // Rebuilds the set and resets the score before the dialog closes, so the next
               // question is already on screen.
               restartgame();
                dialog.dismiss();
            }
        });

            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    dialog.dismiss();
                    // Finishes the activity before the interstitial check; the ad is shown over
                    // whatever screen follows.
                    finish();

                    show_interstitial_add();

                }
            });


    }

    /**
     * Shows a separate non-cancelable message with a single OK button that only dismisses it.
     */
    public void open_highscore_dialog(String msg){
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_highscore);
        dialog.setCancelable(false);
        dialog.show();


        TextView message = dialog.findViewById(R.id.highscoremsg);

        message.setText(msg);

        Button ok  = dialog.findViewById(R.id.highscore_ok);


        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
            }
        });


    }

    public void show_interstitial_add(){

        // Needs at least two dialogs since the last showing and a loaded ad. Otherwise the count
        // keeps growing, so the first exit after the ad loads shows it.
        if (interstitial_count >= 2 && interstitial.isLoaded()) {
            interstitial.show();
            interstitial_count=0;
            // A new ad object is created and starts loading for the next eligible exit.
            interstitial = new InterstitialAd(this);
            interstitial.setAdUnitId(getString(R.string.Game_interstitial));
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitial.loadAd(adRequest);
        }else{
            Log.d("TAG", "The interstitial wasn't loaded yet.");
        }
    }


    public void  restartgame(){

        mScore =0;
        mQuestionNumber = 0;
        mScoreView.setText("Score : "+mScore);
        // Random mode gets a fresh order, and both modes get fresh distractors, because the set is
        // rebuilt from the unchanged bibleVerse array.
        if(random)
            questionSet = makeRandomQuestionSet(bibleVerse,verse_option);
        else
            questionSet = makeSerialQuestionSet(bibleVerse,verse_option);

        updateQuestion();
    }


    /**
     * Each asset line, once passed through Partial_decrypt, must read "verse%line", the
     * reference, then the text. Any read error or line without "%" stops loading, and the verses
     * read so far are kept.
     */
    public BibleVerse[] loadBibleVerse(Context context,String filename) {
        ArrayList<BibleVerse> bibleArrayList = new ArrayList<>();
        BufferedReader reader = null;
        String content;
        try {
            // Read as UTF-8 because the asset lines hold non-ASCII text.
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open(filename), "UTF-8"));
            content = reader.readLine();
            while (content != null) {
                content = Partial_decrypt(content);
                String[] strs = content.split("%");
                // Only the first two "%"-separated parts are kept; any text after a second "%" is
                // dropped.
                bibleArrayList.add(new BibleVerse(strs[0], strs[1]));
                content = reader.readLine();
            }
        } catch (Exception e) {
        } finally {
            try {
                if (reader != null)
                    reader.close();
            } catch (IOException e) {
            }
        }

        // If the asset cannot be opened, the result is an empty array.
        return bibleArrayList.toArray(new BibleVerse[bibleArrayList.size()]);
    }

    /**
     * Returns a copy in which each character from index 1 up to the range limit has one key entry
     * subtracted. The key index cycles 0,1,2,3,0,..., so index 1 uses key[0], index 4 uses key[3]
     * and index 5 uses key[0] again; all other characters are copied unchanged.
     */
    public static String Partial_decrypt(String encryptedString) {
        StringBuilder strBsinput = new StringBuilder(encryptedString);
        int key[] = {0, 0, 0, 0};
        int keyLength = key.length;
        int keyCount = 0;
        // only the first 123 characters are shifted, the first one is left as is
        int range = (encryptedString.length() <= 123) ? encryptedString.length() : (123);
        for (int i = 1; i < range; i++) {
            strBsinput.setCharAt(i, (char) (encryptedString.charAt(i) - key[keyCount]));
            keyCount++;
            if (keyCount >= keyLength) {
                keyCount = 0;
            }
        }
        return strBsinput.toString();
    }



    /**
     * Keeps file order. In verse mode the question is the verse text and the options are
     * references; otherwise the question is the reference and the options are texts. The
     * QuestionSet arguments are swapped to match.
     */
    public QuestionSet[] makeSerialQuestionSet(BibleVerse[] bibleVerseSet, Boolean verse_option) {
        ArrayList<QuestionSet> questionSets = new ArrayList<>();
        for (int i = 0; i < bibleVerseSet.length; i++) {
            String question = bibleVerseSet[i].getLine();
            String correctans = bibleVerseSet[i].getVerse();
            // Three distractor indices, each different from i. They may repeat one another, or
            // point to entries whose text equals the answer.
            int[] randomnumber = generateRandom(bibleVerseSet.length, i);




            if(verse_option) {
                String[] options = new String[]{correctans, bibleVerseSet[randomnumber[0]].getVerse(), bibleVerseSet[randomnumber[1]].getVerse(),
                        bibleVerseSet[randomnumber[2]].getVerse()};
                // Arrays.asList is a view backed by the array, so the shuffle already reorders
                // options; toArray writes the same order back into it.
                List<String> options_shuffled = Arrays.asList(options);
                Collections.shuffle(options_shuffled);
                options_shuffled.toArray(options);

                questionSets.add(new QuestionSet(question, correctans, options));
            }
            else {
                String[] options = new String[]{question, bibleVerseSet[randomnumber[0]].getLine(), bibleVerseSet[randomnumber[1]].getLine(),
                        bibleVerseSet[randomnumber[2]].getLine()};
                List<String> options_shuffled = Arrays.asList(options);
                Collections.shuffle(options_shuffled);
                options_shuffled.toArray(options);

                questionSets.add(new QuestionSet(correctans, question, options));
            }


        }
        return questionSets.toArray(new QuestionSet[questionSets.size()]);
    }

    public QuestionSet[] makeRandomQuestionSet(BibleVerse[] bibleVerseSet, Boolean verse_option) {
        ArrayList<QuestionSet> questionSets = new ArrayList<>();
        // Shuffles a copy so that bibleVerse keeps file order for later serial builds and
        // restarts.
        BibleVerse[] shuffledBibleVerse = bibleVerseSet.clone();

        List<BibleVerse> verse_shuffled = Arrays.asList(shuffledBibleVerse);
        Collections.shuffle(verse_shuffled);
        verse_shuffled.toArray(shuffledBibleVerse);

        for (int i = 0; i < shuffledBibleVerse.length; i++) {
            String question = shuffledBibleVerse[i].getLine();
            String correctans = shuffledBibleVerse[i].getVerse();
            // Distractors come from the shuffled copy, with only the current position i excluded.
            int[] randomnumber = generateRandom(shuffledBibleVerse.length, i);

            if(verse_option) {
                String[] options = new String[]{correctans, shuffledBibleVerse[randomnumber[0]].getVerse(), shuffledBibleVerse[randomnumber[1]].getVerse(),
                        shuffledBibleVerse[randomnumber[2]].getVerse()};
                List<String> options_shuffled = Arrays.asList(options);
                Collections.shuffle(options_shuffled);
                options_shuffled.toArray(options);

                questionSets.add(new QuestionSet(question, correctans, options));
            }
            else {
                String[] options = new String[]{question, shuffledBibleVerse[randomnumber[0]].getLine(), shuffledBibleVerse[randomnumber[1]].getLine(),
                        shuffledBibleVerse[randomnumber[2]].getLine()};
                List<String> options_shuffled = Arrays.asList(options);
                Collections.shuffle(options_shuffled);
                options_shuffled.toArray(options);

                questionSets.add(new QuestionSet(correctans, question, options));
            }

        }
        return questionSets.toArray(new QuestionSet[questionSets.size()]);
    }

    /**
     * Returns three values in 0..arraySize-1, none equal to exceptvalue.
     */
    public static int[] generateRandom(int arraySize, int exceptvalue) {
        Random rand = new Random();
        int[] questionNum = new int[3];

        for (int i = 0; i < questionNum.length; i++)
            questionNum[i] = rand.nextInt(arraySize);

        // redraw any index equal to the excluded one until it differs
        for (int i = 0; i < questionNum.length; i++)
            if (questionNum[i] == exceptvalue) {
                questionNum[i] = rand.nextInt(arraySize);
                // Stepping back makes the loop re-check the same slot after the redraw. For
                // example, with except 2 and draws [2,7,2], slot 0 is redrawn until it is not 2,
                // and then slot 2 likewise.
                i = i - 1;
            }

        return questionNum;
    }


    /**
     * The zoom buttons change textsizevalue by one per tap and reapply it to all views; the new
     * size is saved only when save_settings later runs.
     */
    public void addlistnertobuttons(){

        Button zoomin = findViewById(R.id.zoomin);


        zoomin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textsizevalue = textsizevalue+1;
                // Caps at 22, so a tap at 22 computes 23 and stays at 22.
                if(textsizevalue > 22)
                    textsizevalue = 22;
                setallTextSize();

            }
        });
        Button zoomout = findViewById(R.id.zoomout);
        zoomout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textsizevalue = textsizevalue-1;
                // Floors at 10, so a tap at 10 computes 9 and stays at 10.
                if(textsizevalue < 10)
                    textsizevalue =10;
                setallTextSize();
            }
        });
    }

    /**
     * Each of the eight high-score cells has its own key and defaults to 0; the text size defaults
     * to 12 when it was never saved.
     */
    public void load_setting(Context context){

        SharedPreferences sp = context.getSharedPreferences("BibleVerseData", MODE_PRIVATE);
        highscore[0][0] = sp.getInt("HSRanVerseNP",0);
        highscore[0][1] = sp.getInt("HSRanVersenoNP",0);
        highscore[0][2] = sp.getInt("HSSeqVerseNP",0);
        highscore[0][3] = sp.getInt("HSSeqVersenoNP",0);
        highscore[1][0] = sp.getInt("HSRanVerseEN",0);
        highscore[1][1] = sp.getInt("HSRanVersenoEN",0);
        highscore[1][2] = sp.getInt("HSSeqVerseEN",0);
        highscore[1][3] = sp.getInt("HSSeqVersenoEN",0);
        textsizevalue = sp.getInt("textsizeGV",12);


    }

    /**
     * Writes only this activity's keys, so Home's language and mode keys in the same preferences
     * file are left as they are.
     */
    public void save_settings(Context context) {

        SharedPreferences sp = context.getSharedPreferences("BibleVerseData", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("textsizeGV",textsizevalue);
        editor.putInt("HSRanVerseNP",highscore[0][0]);
        editor.putInt("HSRanVersenoNP",highscore[0][1]);
        editor.putInt("HSSeqVerseNP",highscore[0][2]);
        editor.putInt("HSSeqVersenoNP",highscore[0][3]);
        editor.putInt("HSRanVerseEN",highscore[1][0]);
        editor.putInt("HSRanVersenoEN",highscore[1][1]);
        editor.putInt("HSSeqVerseEN",highscore[1][2]);
        editor.putInt("HSSeqVersenoEN",highscore[1][3]);

        // commit writes synchronously before returning, so the values are stored before finish
        // runs in the callers; its boolean result is not checked.
        editor.commit();
    }

}
