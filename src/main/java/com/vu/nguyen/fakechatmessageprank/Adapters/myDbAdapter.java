/*
 * Stores Conversation records in a local SQLite database holding a single table named
 * Conversation. The nested helper creates that table on first open and drops and recreates it when
 * the schema version rises. Every call in the outer adapter opens the writable database through
 * that helper. insertData maps a Conversation's getters onto one row, getData returns a cursor
 * over all rows, and Delete removes rows from whichever table the caller names.
 */
package com.vu.nguyen.fakechatmessageprank.Adapters;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vu.nguyen.fakechatmessageprank.Models.Conversation;

public class myDbAdapter {
    myDbHelper myhelper;

    static class myDbHelper  extends SQLiteOpenHelper {
        private static final String DATABASE_NAME = "myDatabase";
        /**
         * Raising this number makes SQLite call onUpgrade on the next open, which drops the table
         * along with its rows.
         */
        private static final int DATABASE_Version = 1;
        private static final String TABLE_NAME = "Conversation";
        private static final String ID = "Id";
        private static final String AVATAR = "Avatar";
        private static final String IsFriend = "IsFriend";
        private static final String LastMessage = "LastMessage";
        private static final String LastmessageTime = "LastmessageTime";
        private static final String IsActive = "IsActive";
        private static final String ActiveTime = "ActiveTime";
        private static final String IsMute = "IsMute";
        private static final String IsBlock = "IsBlock";
        private static final String IsGroup = "IsGroup";
        private static final String IsStory = "IsStory";
        private static final String StoryImage = "StoryImage";
        private static final String IsPage = "IsPage";
        private static final String IsSocial = "IsSocial";
        private static final String SeenType = "SeenType";
        private static final String Education = "Education";
        private static final String Work = "Work";
        private static final String Theme = "Theme";
        private static final String Emoji = "Emoji";

        /**
         * Id is the primary key, so inserting a second row with the same Id fails; the other
         * columns are INTEGER flags or text, and SQLite does not enforce the VARCHAR lengths.
         */
        private static final String CREATE_TABLE = "CREATE TABLE \""+ TABLE_NAME+"\" (\""+ID+"\"\tVARCHAR(50),\""+AVATAR+"\"\tVARCHAR(255),\""+IsFriend+"\"\tINTEGER,\""+LastMessage+"\"\tVARCHAR(255),\""+LastmessageTime+"\"\tVARCHAR(255),\""+IsActive+"\"\tINTEGER,\""+ActiveTime+"\"\tVARCHAR(255),\""+IsMute+"\"\tINTEGER,\""+IsBlock+"\"\tINTEGER,\""+IsGroup+"\"\tINTEGER,\""+IsStory+"\"\tINTEGER,\""+StoryImage+"\"\tVARCHAR(255),\""+IsPage+"\"\tINTEGER,\""+IsSocial+"\"\tINTEGER,\""+SeenType+"\"\tINTEGER,\""+Education+"\"\tVARCHAR(255),\""+Work+"\"\tVARCHAR(255),\""+Theme+"\"\tVARCHAR(255),\""+Emoji+"\"\tVARCHAR(255),PRIMARY KEY(\""+ID+"\"));";
        private static final String DROP_TABLE ="DROP TABLE IF EXISTS "+TABLE_NAME;
        private Context context;
        public myDbHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_Version);
            this.context=context;
        }

        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
            try {
                sqLiteDatabase.execSQL(CREATE_TABLE);
            }catch (Exception e)
            {
                e.printStackTrace();
            }

        }

        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

            try {
                // Dropping first and then running onCreate rebuilds the table with the current
                // schema, discarding every stored conversation.
                sqLiteDatabase.execSQL(DROP_TABLE);
                onCreate(sqLiteDatabase);
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    public myDbAdapter(Context context){
        myhelper = new myDbHelper(context);
    }

    /**
     * whereClause uses ? placeholders filled in order from values; a null whereClause removes
     * every row of the named table.
     */
    public void Delete(String table,String whereClause,String []  values)
    {
        SQLiteDatabase db = myhelper.getWritableDatabase();
        db.delete(table,whereClause,values);
    }

    /**
     * Returns an open cursor over every column of every row, which the caller reads and closes; an
     * empty table yields a cursor with zero rows.
     */
    public Cursor getData(){
        SQLiteDatabase db = myhelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM "+"`"+myDbHelper.TABLE_NAME+"`", null);
        return cursor;
    }

    /**
     * Returns the new row id, or -1 when the insert fails, for example when the Id is already
     * stored.
     */
    public long insertData(Conversation lastOpen){
        SQLiteDatabase db = myhelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(myDbHelper.ID,lastOpen.getId());
        contentValues.put(myDbHelper.AVATAR,lastOpen.getAvatar());
        contentValues.put(myDbHelper.IsFriend,lastOpen.isFriend());
        contentValues.put(myDbHelper.LastMessage,lastOpen.getLastMessage());
        contentValues.put(myDbHelper.LastmessageTime,lastOpen.getLastMessageTime());
        contentValues.put(myDbHelper.IsActive,lastOpen.isActive());
        contentValues.put(myDbHelper.ActiveTime,lastOpen.getActiveTime());
        contentValues.put(myDbHelper.IsMute,lastOpen.isMute());
        contentValues.put(myDbHelper.IsBlock,lastOpen.isBlock());
        contentValues.put(myDbHelper.IsGroup,lastOpen.isGroup());
        contentValues.put(myDbHelper.IsStory,lastOpen.isStory());
        // Column names don't all match getter names: getStory fills StoryImage and getSchool fills
        // Education.
        contentValues.put(myDbHelper.StoryImage,lastOpen.getStory());
        contentValues.put(myDbHelper.IsPage,lastOpen.isPage());
        contentValues.put(myDbHelper.IsSocial,lastOpen.isSocial());
        contentValues.put(myDbHelper.SeenType,lastOpen.getSeenType());
        contentValues.put(myDbHelper.Education,lastOpen.getSchool());
        contentValues.put(myDbHelper.Work,lastOpen.getWork());
        contentValues.put(myDbHelper.Theme,lastOpen.getTheme());
        contentValues.put(myDbHelper.Emoji,lastOpen.getEmoji());
        return db.insert(myDbHelper.TABLE_NAME,null, contentValues);
    }

}
