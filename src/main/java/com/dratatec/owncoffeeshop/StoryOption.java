/*
 * Parses one choice prompt from a pipe-separated string. Field 1 holds nama#text, and each field
 * from index 2 on holds an answer and its next-story key, kept in two parallel arrays by position.
 * Field 0 is not read.
 */
package com.dratatec.owncoffeeshop;

import android.util.Log;

import com.dratatec.engine.OwnCallable;

public class StoryOption extends BaseStory {

    private String [] listJawaban;
    private String [] listNextStory;

    private String nama;
    private String text;


    public StoryOption(OwnCallable callback, String optionStory){
//      0.Nama|nama1#text1
//      1.Jawaban#nextStory
//      2.Jawaban2#nextStory2  ....

        super(2, callback, 0);

        Log.e("STORY OPTION", optionStory);

        String [] sp = optionStory.split("\\|");

        // Example: X|A#hi|yes#s1|no#s2 gives nama A, text hi, answers [yes, no] and next keys [s1,
        // s2]. Fewer than two fields makes the array size negative and throws.
        listJawaban = new String[sp.length - 2];
        listNextStory = new String[sp.length - 2];

        String [] sp2 = sp[1].split("#");

        nama = sp2[0];
        text = sp2[1];

        for (int i = 2; i < sp.length; i++) {
//          MASUKIN JAWABAN-JAWABAN

            String[] sp3 = sp[i].split("#");


            Log.e("STORY OPTION", sp[i]);
            listJawaban[i-2] = sp3[0];
            listNextStory[i-2] = sp3[1];
        }
    }

    public String getNamaOrang(){
        return nama;
    }

    public String getTextNgomong(){
        return text;
    }

    public String[] getListJawaban(){
        return listJawaban;
    }

    public String[] getListNextStory(){
        return listNextStory;
    }
}
