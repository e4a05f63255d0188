package com.galrevan.scratch;
import android.content.*; import android.database.Cursor; import android.net.Uri; import android.provider.MediaStore;
import org.junit.Test; import org.junit.runner.RunWith; import org.robolectric.*;
@RunWith(RobolectricTestRunner.class)
public class ScratchTest {
 @Test public void t() {
  com.galrevan.HostProviders.install();
  ContentResolver r = RuntimeEnvironment.getApplication().getContentResolver();
  ContentValues v = new ContentValues(); v.put("_data","/sdcard/a.mp3"); v.put("title","A");
  Uri u = r.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, v);
  System.out.println("ins "+u);
  Uri pl = r.insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, new ContentValues());
  ContentValues m = new ContentValues(); m.put("audio_id", 1);
  System.out.println(r.insert(MediaStore.Audio.Playlists.Members.getContentUri("external", 1), m));
  Cursor c = r.query(MediaStore.Audio.Playlists.Members.getContentUri("external", 1), null, "is_music!=1 or is_music is null", null, null);
  System.out.println(c.getCount()+" "+java.util.Arrays.toString(c.getColumnNames()));
  c = r.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"COUNT(*) AS x"}, "0==0) GROUP BY (title", null, null);
  c.moveToFirst(); System.out.println(c.getInt(0));
  c = r.query(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,1), null,null,null,null);
  System.out.println(c.getCount());
 }
}
