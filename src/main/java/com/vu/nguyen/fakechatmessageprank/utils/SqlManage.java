/*
 * Stores conversation summaries in one SQLite table named Conversation, with one row per
 * conversation keyed by ID. createTable must run before the other methods. Add inserts or replaces
 * a whole row, update rewrites a row that already exists, and the two readers rebuild Conversation
 * objects by column position. deleteAllValues also removes each conversation's MyJSON data before
 * emptying the table.
 */
package com.vu.nguyen.fakechatmessageprank.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.vu.nguyen.fakechatmessageprank.Models.Conversation;
import com.vu.nguyen.fakechatmessageprank.base.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class SqlManage {
    final SQLiteDatabase mDatabase;
    /**
     * Field initializers run before the constructor body, so this application context is already
     * set when the constructor opens the database.
     */
    final Context context = BaseApplication.self();

    /**
     * These keys must match the column names declared in createTable.
     */
    private static final String ID = "ID";
    private static final String NAME = "NAME";
    private static final String AVATAR = "AVATAR";
    private static final String IsFriend = "IsFriend";
    private static final String LastMessage = "LastMessage";
    private static final String LastMessageTime = "LastMessageTime";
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
    private static final String School = "School";
    private static final String Work = "Work";
    private static final String Theme = "Theme";
    private static final String Emoji = "Emoji";

    public SqlManage() {
        mDatabase = context.openOrCreateDatabase("ConversationDatabase.sqlite", Context.MODE_PRIVATE, null);
    }

    /**
     * Because ID is the primary key, CONFLICT_REPLACE turns an insert with an existing ID into a
     * replacement of that row, so Add behaves as an upsert. Boolean fields are bound as 1 or 0,
     * which is why the readers test getInt(...) == 1.
     */
    public void Add(Conversation conversation) {
        ContentValues values = new ContentValues();
        values.put(ID, conversation.getId());
        values.put(NAME, conversation.getName());
        values.put(AVATAR, conversation.getAvatar());
        values.put(IsFriend, conversation.isFriend());
        values.put(LastMessage, conversation.getLastMessage());
        values.put(LastMessageTime, conversation.getLastMessageTime());
        values.put(IsActive, conversation.isActive());
        values.put(ActiveTime, conversation.getActiveTime());
        values.put(IsMute, conversation.isMute());
        values.put(IsBlock, conversation.isBlock());
        values.put(IsGroup, conversation.isGroup());
        values.put(IsStory, conversation.isStory());
        values.put(StoryImage, conversation.getStory());
        values.put(IsPage, conversation.isPage());
        values.put(IsSocial, conversation.isSocial());
        values.put(SeenType, conversation.getSeenType());
        values.put(School, conversation.getSchool());
        values.put(Work, conversation.getWork());
        values.put(Theme, conversation.getTheme());
        values.put(Emoji, conversation.getEmoji());
        mDatabase.insertWithOnConflict("Conversation", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void Delete(String id) {
        // Removes only the row whose ID equals the text; a null id becomes the text "null" through
        // String.valueOf.
        mDatabase.delete("Conversation", "`ID`=?", new String[]{String.valueOf(id)});
    }

    /**
     * Runs the statement as given, with no bound arguments and no result rows.
     */
    public void ExexSql(String Sql) {
        mDatabase.execSQL(Sql);
    }

    public void createTable() {
        // IF NOT EXISTS lets this run repeatedly without touching existing rows. The declared
        // column order fixes the indices 0 to 19 read by getAllValues and getValuesById, so
        // reordering or adding a column here means changing those constructor calls too.
        String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS \"Conversation\" (\"ID\"\tVARCHAR(50),\"NAME\"\tVARCHAR(255),\"AVATAR\"\tVARCHAR(255),\"IsFriend\"\tINTEGER,\"LastMessage\"\tVARCHAR(255),\"LastMessageTime\"\tVARCHAR(255),\"IsActive\"\tINTEGER,\"ActiveTime\"\tVARCHAR(255),\"IsMute\"\tINTEGER,\"IsBlock\"\tINTEGER,\"IsGroup\"\tINTEGER,\"IsStory\"\tINTEGER,\"StoryImage\"\tVARCHAR(255),\"IsPage\"\tINTEGER,\"IsSocial\"\tINTEGER,\"SeenType\"\tINTEGER,\"School\"\tVARCHAR(255),\"Work\"\tVARCHAR(255),\"Theme\"\tVARCHAR(255),\"Emoji\"\tVARCHAR(255),PRIMARY KEY(\"ID\"));";
        mDatabase.execSQL(CREATE_TABLE);
    }
    public void deleteAllValues(){
        try {
            // Column 0 is ID, the same key that MyJSON files are created under, so each
            // conversation's stored data is removed before its row.
            Cursor cursor = mDatabase.rawQuery("SELECT * FROM `Conversation`", null);
            while (cursor.moveToNext()) {
                MyJSON.deleteData(BaseApplication.self(), cursor.getString(0));
            }
            cursor.close();
            // A new SqlManage opens the same database file. Any exception skips the remaining
            // steps, including this delete, and is discarded.
            new SqlManage().ExexSql("DELETE FROM `Conversation`");
        }catch (Exception ex){}
    }
    public List<Conversation> getAllValues() {
        // An empty table yields an empty list, and with no ORDER BY the rows come back in whatever
        // order SQLite returns.
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM `Conversation`", null);
        List<Conversation> conversations = new ArrayList<>();
        while (cursor.moveToNext()) {
            // Arguments follow the createTable column order; for example, index 3 IsFriend stored
            // as 1 becomes true, while index 15 SeenType and index 19 Emoji are passed as raw
            // ints.
            Conversation conversation = new Conversation(
                    cursor.getString(0),
                    cursor.getString(1),
                    cursor.getString(2),
                    cursor.getInt(3) == 1,
                    cursor.getString(4),
                    cursor.getString(5),
                    cursor.getInt(6) == 1,
                    cursor.getString(7),
                    cursor.getInt(8) == 1,
                    cursor.getInt(9) == 1,
                    cursor.getInt(10) == 1,
                    cursor.getInt(11) == 1,
                    cursor.getString(12),
                    cursor.getInt(13) == 1,
                    cursor.getInt(14) == 1,
                    cursor.getInt(15),
                    cursor.getString(16),
                    cursor.getString(17),
                    cursor.getString(18),
                    cursor.getInt(19));
            conversations.add(conversation);
        }
        cursor.close();
        return conversations;
    }

    public Conversation getValuesById(String Id) {
        // Returned unchanged when no row matches, so callers get an empty Conversation rather than
        // null.
        Conversation conversation = new Conversation();
        // SQLite matches column names case-insensitively, so `Id` refers to the ID column; because
        // ID is the primary key, this matches at most one row.
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM `Conversation` WHERE `Id` = ?", new String[]{String.valueOf(Id)});
        while (cursor.moveToNext()) {
            conversation = new Conversation(
                    cursor.getString(0),
                    cursor.getString(1),
                    cursor.getString(2),
                    cursor.getInt(3) == 1,
                    cursor.getString(4),
                    cursor.getString(5),
                    cursor.getInt(6) == 1,
                    cursor.getString(7),
                    cursor.getInt(8) == 1,
                    cursor.getInt(9) == 1,
                    cursor.getInt(10) == 1,
                    cursor.getInt(11) == 1,
                    cursor.getString(12),
                    cursor.getInt(13) == 1,
                    cursor.getInt(14) == 1,
                    cursor.getInt(15),
                    cursor.getString(16),
                    cursor.getString(17),
                    cursor.getString(18),
                    cursor.getInt(19));
        }
        cursor.close();
        return conversation;
    }

    /**
     * Unlike Add, this changes only a row whose ID already exists; with no match, nothing is
     * written and no row is created.
     */
    public void update(Conversation conversation) {
        ContentValues values = new ContentValues();
        values.put(ID, conversation.getId());
        values.put(NAME, conversation.getName());
        values.put(AVATAR, conversation.getAvatar());
        values.put(IsFriend, conversation.isFriend());
        values.put(LastMessage, conversation.getLastMessage());
        values.put(LastMessageTime, conversation.getLastMessageTime());
        values.put(IsActive, conversation.isActive());
        values.put(ActiveTime, conversation.getActiveTime());
        values.put(IsMute, conversation.isMute());
        values.put(IsBlock, conversation.isBlock());
        values.put(IsGroup, conversation.isGroup());
        values.put(IsStory, conversation.isStory());
        values.put(StoryImage, conversation.getStory());
        values.put(IsPage, conversation.isPage());
        values.put(IsSocial, conversation.isSocial());
        values.put(SeenType, conversation.getSeenType());
        values.put(School, conversation.getSchool());
        values.put(Work, conversation.getWork());
        values.put(Theme, conversation.getTheme());
        values.put(Emoji, conversation.getEmoji());
        mDatabase.update("Conversation", values, "`ID`=?", new String[]{String.valueOf(conversation.getId())});
    }

}
