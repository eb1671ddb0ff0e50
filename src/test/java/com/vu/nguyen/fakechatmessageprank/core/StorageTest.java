/*
 * Robolectric tests of conversation storage: SqlManage's add, update, read and delete; the
 * myDbAdapter insert path; the message files that MyJSON keeps per conversation; and the default
 * conversation that Utils creates. Messages live in a file in the app's files directory named
 * after the conversation id, so removing conversations must also remove those files. setUp creates
 * the table before each test. conversation() fixes every field except the id and the name, and
 * StartTest reuses it to seed data.
 */
package com.vu.nguyen.fakechatmessageprank.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;

import com.google.gson.Gson;
import com.vu.nguyen.fakechatmessageprank.Adapters.myDbAdapter;
import com.vu.nguyen.fakechatmessageprank.Models.Conversation;
import com.vu.nguyen.fakechatmessageprank.Models.Message;
import com.vu.nguyen.fakechatmessageprank.utils.MyJSON;
import com.vu.nguyen.fakechatmessageprank.utils.SqlManage;
import com.vu.nguyen.fakechatmessageprank.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {
    Application app;
    SqlManage sql;

    static Conversation conversation(String id, String name) {
        // Every other field is fixed; the final 3 is the value that getEmoji reads back in the
        // first test.
        return new Conversation(id, name, "", true, "hi", "", true, "", false, false, false, false, "", false, true, 1, "", "", "default", 3);
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        sql = new SqlManage();
        // Add and the read methods need the table to exist, so it is created before each test.
        sql.createTable();
    }

    @Test
    public void sqlManageAddsUpdatesReadsAndDeletes() {
        sql.Add(conversation("a", "Ann"));
        sql.Add(conversation("b", "Bob"));
        Conversation changed = conversation("a", "Anna");
        changed.setLastMessage("bye");
        // update finds the row by id "a" and replaces its fields with those of the changed object.
        sql.update(changed);
        Conversation read = sql.getValuesById("a");
        assertEquals("Anna", read.getName());
        assertEquals("bye", read.getLastMessage());
        assertTrue(read.isSocial());
        assertEquals(3, read.getEmoji());
        assertEquals(2, sql.getAllValues().size());
        // An unknown id gives a Conversation with an empty name, not null.
        assertEquals("", sql.getValuesById("nobody").getName());
        sql.Delete("b");
        assertEquals(1, sql.getAllValues().size());
    }

    @Test
    public void deleteAllValuesAlsoRemovesTheMessageFiles() {
        sql.Add(conversation("a", "Ann"));
        // Writes an empty JSON array to a file named after conversation "a".
        MyJSON.createFile(app, "[]", "a");
        sql.deleteAllValues();
        assertTrue(sql.getAllValues().isEmpty());
        assertFalse(new File(app.getFilesDir(), "a").exists());
    }

    @Test
    public void myDbAdapterInsertsRefusesADuplicateReadsAndDeletes() {
        myDbAdapter db = new myDbAdapter(app);
        assertTrue(db.insertData(conversation("a", "Ann")) > 0);
        // A second insert with the same id returns -1, so the id is unique. A successful insert
        // returns a row id above 0.
        assertEquals(-1, db.insertData(conversation("a", "Ann")));
        Cursor cursor = db.getData();
        assertTrue(cursor.moveToFirst());
        // Column 0 of the cursor is the conversation id.
        assertEquals("a", cursor.getString(0));
        cursor.close();
        db.Delete("Conversation", "Id=?", new String[]{"a"});
        assertEquals(0, db.getData().getCount());
    }

    @Test
    public void createDefaultUserStoresOneConversationWithThreeMessagesNewestFirst() {
        Utils.createDefaultUser();
        List<Conversation> all = sql.getAllValues();
        assertEquals(1, all.size());
        // The messages are a JSON array stored under the conversation's id and read back with
        // Gson.
        Message[] messages = new Gson().fromJson(MyJSON.getData(app, all.get(0).getId()), Message[].class);
        assertEquals(3, messages.length);
        assertEquals("friend", messages[0].getSentBy());
        assertEquals("Hello Leo", messages[1].getContentMassage());
        assertEquals("", messages[2].getContentMassage());
    }
}
