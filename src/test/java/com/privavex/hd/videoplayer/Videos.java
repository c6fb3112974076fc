package com.privavex.hd.videoplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Spinner;

import com.privavex.hd.videoplayer.fragment.MainVideos;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import phone.MediaStoreProvider;

/** The host's part in tests: the media store with the videos a test adds. */
public class Videos {

    public static void register() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    /** The media store with three videos in two folders: Beach and Birthday in Camera, Trailer in Download. */
    public static void addSamples() {
        register();
        add("Beach", "Camera", 95);
        add("Birthday", "Camera", 3725);
        add("Trailer", "Download", 140);
    }

    /** The sample videos listed by title in the all-videos screen. */
    public static Activity openAllByTitle() {
        addSamples();
        Activity videos = Robolectric.setupActivity(MainVideos.class);
        ((Spinner) videos.findViewById(R.id.spinner)).setSelection(0);
        settle();
        return videos;
    }

    /** Adds a video; its size and date follow its duration, so every order differs. */
    public static long add(String title, String folder, long seconds) {
        ContentValues v = new ContentValues();
        v.put(MediaStore.Video.Media.TITLE, title);
        v.put(MediaStore.Video.Media.DATA, "/sdcard/" + folder + "/" + title + ".mp4");
        v.put(MediaStore.Video.Media.DURATION, seconds * 1000);
        v.put(MediaStore.Video.Media.DATE_ADDED, 1700000000L + seconds);
        v.put(MediaStore.Video.Media.BUCKET_ID, folder.hashCode());
        v.put(MediaStore.Video.Media.BUCKET_DISPLAY_NAME, folder);
        v.put(MediaStore.Video.Media.WIDTH, 1280);
        v.put(MediaStore.Video.Media.HEIGHT, 720);
        v.put(MediaStore.Video.Media.SIZE, seconds * 100);
        return Long.parseLong(RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, v).getLastPathSegment());
    }

    /** Lets loaders and other background work finish, and the main looper run what they post. */
    public static void settle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
