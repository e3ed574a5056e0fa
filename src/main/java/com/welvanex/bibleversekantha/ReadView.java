/*
 * Shows one verse at a time from a bundled text asset; the reader moves between verses by
 * horizontal swipes, jumps to a numbered verse through a search dialog, and resizes the text with
 * two buttons. onCreate picks the asset from the "language" intent extra and loads every line into
 * the static verse array. It then restores the saved text size and position, and this must come
 * after loading because the position is clamped against the array length. Each way of moving
 * updates the shared verseNo field and redraws the body text and title, and Nepali mode writes
 * numbers in Devanagari digits. Leaving through back or the up arrow stores size and position for
 * the next visit.
 */
package com.welvanex.bibleversekantha;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.text.InputType;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class ReadView extends AppCompatActivity implements View.OnTouchListener {

    TextView tv;
    /**
     * Static, so the array outlives an activity instance; each onCreate replaces it with the
     * chosen language's entries.
     */
    static BibleVerse[] bibleVerse;
    /**
     * Zero-based index into bibleVerse; titles, the search range and search input are one-based,
     * so they add or subtract one.
     */
    int verseNo = 0;
    String language = "Nepali";
    int textsizevalue = 22;

    AdView banneradd;

    /**
     * Minimum horizontal travel in pixels for a swipe; recomputed on every touch down as a quarter
     * of the screen width, e.g. 1080 px gives 270.
     */
    int DRAG_THRESHOLD = 200;
    float mDownX;
    float mDownY;
    int width;
    /**
     * Set on touch down so that an up event is acted on only after a matching down.
     */
    boolean isOnClick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any value other than "Nepali", ignoring case, selects the English asset.
        language = getIntent().getStringExtra("language");

        if (language.equalsIgnoreCase("Nepali"))
            bibleVerse=loadBibleVerse(this,"verseNP.txt");
        else
            bibleVerse=loadBibleVerse(this,"verseENG.txt");

        setContentView(R.layout.read_activity);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Must follow loading, because it checks the stored position against bibleVerse.length.
        load_setting(this);

        //admob
        banneradd = findViewById(R.id.read_banner);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        banneradd.loadAd(adRequest);

        RelativeLayout ll = findViewById(R.id.mainlayout);

        tv= findViewById(R.id.text_view_id);
        tv.setTextSize(textsizevalue);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.BLACK);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // The body shows both fields of the entry separated by a blank line; the first field is
        // also repeated in the title.
        tv.setText(bibleVerse[verseNo].getVerse() + "\n\n" + bibleVerse[verseNo].getLine());


        // For index 4 the title starts with "5. ", or with the Devanagari "५. " in Nepali mode.
        if(language.equalsIgnoreCase("nepali"))
            setTitle(numToNepali(""+(verseNo+1))+". "+bibleVerse[verseNo].getVerse());
        else
            setTitle((verseNo+1)+". "+bibleVerse[verseNo].getVerse());


        // Both the text and the surrounding layout get the listener so a swipe over either one
        // counts.
        tv.setOnTouchListener(this);
        ll.setOnTouchListener(this);

        addlistnertobuttons();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.search_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.search:
                AlertDialog.Builder builder = new AlertDialog.Builder(ReadView.this);

                // The title states the accepted range, e.g. "Verse 1-31" when 31 entries were
                // loaded.
                if(language.equalsIgnoreCase("nepali"))
                    builder.setTitle("पद १-"+numToNepali(""+bibleVerse.length));
                else
                    builder.setTitle("Verse 1-"+bibleVerse.length);

                // Set up the input
                final EditText input = new EditText(this);
                // Phone-style keypad for entering the verse number
                input.setInputType(InputType.TYPE_CLASS_PHONE);
                builder.setView(input);

                // Set up the buttons
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        boolean found=false;
                        int findno;
                        try {
                            findno = Integer.parseInt(input.getText().toString());
                        } catch (NumberFormatException e) {
                            // An empty field or a keypad symbol finds no verse.
                            findno = 0;
                        }

                        // The range check does not use i, so a value from 1 to length inclusive is
                        // applied on the first pass and breaks out; with 31 entries, input 31 sets
                        // verseNo to 30, while 0 or 32 falls through to the toast.
                        for(int i = 0 ; i <  bibleVerse.length+ 1; i++) {
                            if ((findno < bibleVerse.length + 1) && (findno> 0)) {
                                found = true;

                                verseNo = findno - 1;

                                if(language.equalsIgnoreCase("nepali"))
                                    setTitle(numToNepali(""+(verseNo+1))+". "+bibleVerse[verseNo].getVerse());
                                else
                                    setTitle((verseNo+1)+". "+bibleVerse[verseNo].getVerse());

                                tv.setText(bibleVerse[verseNo].getVerse()+
                                        "\n\n"+
                                        bibleVerse[verseNo].getLine());

                                break;
                            }
                        }

                        // Non-numeric input was turned into 0 above, so the toast reports verse 0.
                        if(!found){
                            if(language.equalsIgnoreCase("nepali"))
                                Toast.makeText(getApplicationContext(),
                                        "खोजिएको "+numToNepali(""+findno)+" को पद भेटिएन |", Toast.LENGTH_LONG).show();
                            else
                            Toast.makeText(getApplicationContext(),
                                    "Couldn't find given Verse no "+ findno+" in list.", Toast.LENGTH_LONG).show();
                        }
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

                builder.show();

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }


    }


    /**
     * Each asset line is decoded, then split on '%' into two trimmed fields, so every line needs
     * at least one '%'. Any exception while opening or reading ends the loop, and the entries
     * gathered so far are returned, possibly none. The stream is closed in finally whether or not
     * reading failed.
     */
    public BibleVerse[] loadBibleVerse(Context context, String path){

        String line;
        ArrayList<BibleVerse> bvarr= new ArrayList<BibleVerse>();
        BufferedReader in_stream = null;

        try {
            // UTF-8 is given explicitly so the Devanagari text in the Nepali asset is read
            // correctly.
            in_stream = new BufferedReader(new InputStreamReader(context.getAssets().open(path), "UTF-8"));


            line = in_stream.readLine();

            while (line != null) {

                line=Partial_decrypt(line);

                String[] split = line.split("%");
                bvarr.add(new BibleVerse(split[0].trim(),split[1].trim())); // verse, line;
                line = in_stream.readLine();

            }

        } catch (Exception e) {
        } finally {
            try {
                if (in_stream != null)
                    in_stream.close();
            } catch (IOException e) {
            }
        }


        return bvarr.toArray(new BibleVerse[bvarr.size()]);
    }

    // Shifts characters 1..122 of the line back by a repeating offset pattern; the first character is left as is.
    public static String Partial_decrypt(String line) {
        // Characters are changed in the copy while the originals are still read from line.
        StringBuilder upto = new StringBuilder(line);
        int[] arrnum = {0,0,0,0,}; // placeholder key
        int j = 0,length=arrnum.length;
        // Only positions before 123 are shifted; a 10-character line is shifted at positions 1 to
        // 9, using key entries 0,1,2,3,0,1,2,3,0.
        int until_on = 123;

        if(line.length()<=until_on)
            until_on=line.length();

        for(int i = 1; i <until_on; i++){
            {
                char numget;
                numget = line.charAt(i);

                upto.setCharAt(i, (char) (numget-arrnum[j]));


                // The key index wraps on its own counter, so position i uses entry (i-1) modulo
                // the key length.
                j++;

                if (j >= length)
                    j = 0;
            }

        }

        return upto.toString();
    }





    /**
     * Each button steps the size by one and clamps it to the range 10 to 35; the new size is only
     * stored when the activity is left through back or up.
     */
    public void addlistnertobuttons(){

        Button zoomin=findViewById(R.id.zoomin);
        zoomin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textsizevalue++;
                if(textsizevalue>35)textsizevalue=35;
                tv.setTextSize(textsizevalue);
            }
        });

        Button zoomout=findViewById(R.id.zoomout);
        zoomout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textsizevalue--;
                if(textsizevalue<10)textsizevalue=10;
                tv.setTextSize(textsizevalue);
            }
        });
    }


    public void load_setting(Context context){

        // Uses the same preferences file and keys as save_settings, with defaults of size 22 and
        // the first verse.
        SharedPreferences sp = context.getSharedPreferences("BibleVerseData", MODE_PRIVATE);

        textsizevalue=sp.getInt("textsizeRV",22);
        verseNo=sp.getInt("versePosition",0);

        // The position key is shared by both languages, so a stored index beyond the currently
        // loaded array restarts at the first verse.
        if(verseNo>=bibleVerse.length)verseNo=0;

    }

    public void save_settings(Context context){

        SharedPreferences.Editor sp = context.getSharedPreferences("BibleVerseData", MODE_PRIVATE).edit();

        sp.putInt("textsizeRV",textsizevalue);
        sp.putInt("versePosition",verseNo);

        // commit writes synchronously, so the values are stored before finish runs.
        sp.commit();
    }



    @Override
    public void onBackPressed() {
        // Only this method and onSupportNavigateUp store the size and position.
        save_settings(this);
        finish();
    }

    @Override
    public boolean onSupportNavigateUp(){
        save_settings(this);
        finish();
        return true;
    }

    /**
     * On touch down, records the x position and the current threshold. On touch up, a leftward
     * move past the threshold shows the next verse and a rightward one shows the previous verse;
     * at either end the same verse is redrawn. Only the handled up event returns true.
     */
    @Override
    public boolean onTouch(View arg0, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {


            Display mdisp = getWindowManager().getDefaultDisplay();
            Point mdispSize = new Point();
            mdisp.getSize(mdispSize);
            width = mdispSize.x;

            DRAG_THRESHOLD=width/4;

            mDownX = event.getX();
            mDownY = event.getY();
            isOnClick=true;
        }
        else if (event.getAction()==MotionEvent.ACTION_UP && isOnClick) {


            // Example with width 1080: down at x 900 and up at x 500 gives 400, which is more than
            // 270, so the next verse is shown.
            if(mDownX - event.getX()>DRAG_THRESHOLD){
                if(verseNo<(bibleVerse.length-1))
                    verseNo++;

                tv.setText(bibleVerse[verseNo].getVerse() +"\n\n"+ bibleVerse[verseNo].getLine());

                if(language.equalsIgnoreCase("nepali"))
                    setTitle(numToNepali(""+(verseNo+1))+". "+bibleVerse[verseNo].getVerse());
                else
                    setTitle((verseNo+1)+". "+bibleVerse[verseNo].getVerse());
            }
            else
                if(mDownX - event.getX()<-DRAG_THRESHOLD){
                if(verseNo>0)
                    verseNo--;

                tv.setText(bibleVerse[verseNo].getVerse() +"\n\n"+ bibleVerse[verseNo].getLine());

                if(language.equalsIgnoreCase("nepali"))
                    setTitle(numToNepali(""+(verseNo+1))+". "+bibleVerse[verseNo].getVerse());
                else
                    setTitle((verseNo+1)+". "+bibleVerse[verseNo].getVerse());
            }

            // Cleared so another up event is ignored until the next touch down.
            isOnClick=false;
            return true;
        }
        return false;
    }





    /**
     * Converts each ASCII digit by matching it against j+48, the code of '0' plus j, and appends
     * the Devanagari digit at the same index. For example, "12" becomes "१२". Any other character
     * is dropped, so "-3" gives "३".
     */
    public String numToNepali(String str){

        char arr[]={'०','१','२','३','४','५','६','७','८','९'};
        String t="";

        for(int i = 0; i < str.length(); i++) {
            for(int j = 0; j < arr.length; j++) {
                if (str.charAt(i)==(char)(j+48)) {
                    t=t+arr[j];
                }
            }
        }


        return t;
    }
}
