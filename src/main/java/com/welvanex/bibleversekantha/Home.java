/*
 * Start screen that lets the player choose the language, question order and answer type, and
 * launches GameActivity or ReadView with these as intent extras. The three choices are kept in the
 * "BibleVerseData" preferences shared with GameActivity under separate keys. On first run no
 * language is stored, so load_setting opens the language picker. An about dialog shows text in the
 * chosen language and buttons that open two store listings.
 */
package com.welvanex.bibleversekantha;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;

public class Home extends AppCompatActivity {

    Button languageSelector,aboutUs;
    /**
     * Boxed flags, unboxed when put into the intent as boolean extras.
     */
    Boolean random = true;
    /**
     * Index into both languages and langAbbr, so those arrays must keep the same length and order.
     */
    int language_id = 0;
    /**
     * Entries here are sent as the "language" extra, and GameActivity treats any value other than
     * "Nepali" as English.
     */
    String[] languages={"Nepali","English"};
    String[] langAbbr={"NEP","ENG"};
    Boolean verse_option = true;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.home_activity);
        // Initialises the ads SDK with the app ID here, before GameActivity loads its banner and
        // interstitial.
        MobileAds.initialize(this, getString(R.string.APP_ID));

        languageSelector = findViewById(R.id.languageSelectbutton);
        aboutUs = findViewById(R.id.AboutUS);
        languageSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                languageSelect();
            }
        });
        aboutUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final Dialog dialog = new Dialog(Home.this);
                dialog.setContentView(R.layout.dialog_aboutus);
                dialog.setCancelable(false);
                dialog.show();


                TextView dialogmsg = dialog.findViewById(R.id.aboutusMsg);
                TextView dialogtitle = dialog.findViewById(R.id.aboutusTitle);

                String aboutustitle="About Us";
                // Both the message and the title follow the selected language; any non-Nepali
                // choice uses the English text.
                if(languages[language_id].equalsIgnoreCase("nepali")) {
                    dialogmsg.setText(getString(R.string.aboutus_np));
                    aboutustitle = "हाम्रो बारे ";
                }else {
                    dialogmsg.setText(getString(R.string.aboutus_en));
                    aboutustitle = "About Us";
                }
                dialogtitle.setText(aboutustitle);

                Button aboutus_christain_chords  = dialog.findViewById(R.id.christainbhajanchords);
                Button aboutus_lineofblocks  = dialog.findViewById(R.id.lineofblock);
                Button ok = dialog.findViewById(R.id.ok);

                aboutus_christain_chords.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Tries the store app's market scheme first; if no activity handles it,
                        // ActivityNotFoundException leads to the web listing instead.
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.songbook")));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.example.songbook")));
                        }
                        dialog.dismiss();
                    }
                });

                aboutus_lineofblocks.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.blockgame")));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.example.blockgame")));
                        }
                        dialog.dismiss();
                    }
                });

                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        dialog.dismiss();

                    }
                });


            }
        });

        final RadioGroup seqGroup = findViewById(R.id.seqRG);
        final RadioButton randomButton = findViewById(R.id.rbran);
        final RadioButton sequenceButton = findViewById(R.id.rbseq);
        // Updates only the field. The choice reaches preferences only when save_settings runs,
        // which happens from the language picker.
        seqGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.rbran:
                        random = true;
                        break;
                    case R.id.rbseq:
                        random = false;
                        break;

                }
            }
        });

        final RadioGroup verseGroup = findViewById(R.id.verseRG);
        final RadioButton verseButton = findViewById(R.id.rbverse);
        final RadioButton verseNoButton = findViewById(R.id.rbverseno);
        // Sets whether GameActivity offers references (true) or verse texts (false) as answer
        // choices; like the order choice, it is not saved here.
        verseGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.rbverse:
                        verse_option = true;
                        break;
                    case R.id.rbverseno:
                        verse_option = false;
                        break;
                }
            }
        });

        // Runs after the listeners are attached and before the widgets are set from the loaded
        // values below.
        load_setting(this);

        // Shows the short code for the loaded language, for example "ENG" for index 1.
        languageSelector.setText(langAbbr[language_id]);

        // Mirrors the loaded flags into both buttons of each group so that exactly one shows as
        // checked.
        randomButton.setChecked(random);
        sequenceButton.setChecked(!random);
        verseButton.setChecked(verse_option);
        verseNoButton.setChecked(!verse_option);

    }

    /**
     * Offers the languages array in a list dialog. Picking an entry updates the button label and
     * saves the language together with the current mode flags.
     */
    public void languageSelect(){

        ArrayAdapter adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item, languages);
        new AlertDialog.Builder(Home.this).setTitle("Select your Language").setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                language_id = which;
                languageSelector.setText(langAbbr[which]);
                save_settings(context);
                dialog.dismiss();
            }
        }).create().show();


    }



    /**
     * Dispatches by view id; ids other than start and read do nothing.
     */
    public void Buttonclicks(View v){

        switch (v.getId()){

            case R.id.start:
                Intent intent= new Intent (this,GameActivity.class);

                intent.putExtra("language",languages[language_id]);
                intent.putExtra("random",random);
                intent.putExtra("verseoption",verse_option);
                startActivity(intent);
                break;
            case R.id.read:
                Intent read_intent = new Intent (this,ReadView.class);
                read_intent.putExtra("language",languages[language_id]);

                startActivity(read_intent);

                break;
        }


    }
    public void load_setting(Context context){

        SharedPreferences sp = context.getSharedPreferences("BibleVerseData", MODE_PRIVATE);

        // -1 marks a language that was never chosen. The index is then set to 0 so the label
        // lookup below works, and the picker opens.
        language_id = sp.getInt("LanguageId",-1);
        verse_option = sp.getBoolean("verseOption",true);
        random = sp.getBoolean("Random",true);
        if(language_id<0) {
            language_id =0;
            languageSelect();
        }
    }

    /**
     * Writes the language index and both mode flags; commit stores them synchronously.
     */
    public void save_settings(Context context){

        SharedPreferences sp = context.getSharedPreferences("BibleVerseData", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("LanguageId",language_id);
        editor.putBoolean("verseOption",verse_option);
        editor.putBoolean("Random",random);
        editor.commit();
    }


}
