/*
 * Builds, once when the class is first used, a fixed table from JavaScript namespace strings to
 * descriptions of the native API classes that serve them. Each entry wraps one class in an
 * ApiClassInfo made by its Builder; only the application entry also gets an initializer. Lookups
 * must use the exact lowercase dotted key, because a plain HashMap does no prefix or case
 * matching. The static block registers 45 distinct keys, so no put replaces an earlier one. The
 * map's iteration order does not follow the order written here.
 */
package com.fenmero.app.api.core;

import com.fenmero.app.api.accelerometer.Accelerometer;
import com.fenmero.app.api.application.Application;
import com.fenmero.app.api.bluetooth.Bluetooth;
import com.fenmero.app.api.camera.Camera;
import com.fenmero.app.api.capture.Capture;
import com.fenmero.app.api.compass.Compass;
import com.fenmero.app.api.connection.Connection;
import com.fenmero.app.api.console.Console;
import com.fenmero.app.api.contacts.Contacts;
import com.fenmero.app.api.contents.Contents;
import com.fenmero.app.api.database.Database;
import com.fenmero.app.api.database.DatabaseFactory;
import com.fenmero.app.api.device.Device;
import com.fenmero.app.api.filesystem.DirectoryEntry;
import com.fenmero.app.api.filesystem.DirectoryReader;
import com.fenmero.app.api.filesystem.FileEntry;
import com.fenmero.app.api.filesystem.FileReader;
import com.fenmero.app.api.filesystem.FileSystem;
import com.fenmero.app.api.filesystem.FileSystemFactory;
import com.fenmero.app.api.filesystem.FileTransfer;
import com.fenmero.app.api.filesystem.FileWriter;
import com.fenmero.app.api.firebaseanalytics.FirebaseAnalytics;
import com.fenmero.app.api.gamesound.GameSound;
import com.fenmero.app.api.geolocation.GeoLocation;
import com.fenmero.app.api.globalization.Globalization;
import com.fenmero.app.api.http.Http;
import com.fenmero.app.api.keyboard.Keyboard;
import com.fenmero.app.api.launcher.Launcher;
import com.fenmero.app.api.list.ListView;
import com.fenmero.app.api.localnotification.LocalNotification;
import com.fenmero.app.api.media.Media;
import com.fenmero.app.api.media.MediaPlayer;
import com.fenmero.app.api.media.MediaRecorder;
import com.fenmero.app.api.notification.Notification;
import com.fenmero.app.api.platform.Platform;
import com.fenmero.app.api.security.Security;
import com.fenmero.app.api.simplestorage.SimpleStorage;
import com.fenmero.app.api.slidemenu.SlideMenu;
import com.fenmero.app.api.splashscreen.SplashScreen;
import com.fenmero.app.api.tab.Tab;
import com.fenmero.app.api.utilities.Utilities;
import com.fenmero.app.api.video.Video;
import com.fenmero.app.api.webview.WebView;
import com.fenmero.app.api.wifi.WiFi;

import java.util.HashMap;
import java.util.Map;

/**
 * An internal registry of JavaScript API classes.
 */
final class ApiClass {

    /**
     * Package-private and mutable, so any class in this package can read or change the table after
     * the static block has run. HashMap itself does no locking for such changes.
     */
    static final Map<String, ApiClassInfo> apiClasses = new HashMap<>();

    static {
        // Maps each JavaScript namespace to its API class.
        apiClasses.put("fenmero.accelerometer", new ApiClassInfo.Builder(Accelerometer.class)
                .build());

        // This is the only registration that supplies an initializer, given as a method reference
        // to Application.initialize. Application here is the app's own API class from
        // com.fenmero.app.api.application, not android.app.Application.
        apiClasses.put("fenmero.application", new ApiClassInfo.Builder(Application.class)
                .setInitializer(Application::initialize)
                .build());

        apiClasses.put("fenmero.bluetooth", new ApiClassInfo.Builder(Bluetooth.class)
                .build());

        apiClasses.put("fenmero.camera", new ApiClassInfo.Builder(Camera.class)
                .build());

        apiClasses.put("fenmero.capture", new ApiClassInfo.Builder(Capture.class)
                .build());

        apiClasses.put("fenmero.compass", new ApiClassInfo.Builder(Compass.class)
                .build());

        apiClasses.put("fenmero.connection", new ApiClassInfo.Builder(Connection.class)
                .build());

        // Console comes from com.fenmero.app.api.console, the package that also holds the log
        // viewer activity and fragment.
        apiClasses.put("fenmero.console", new ApiClassInfo.Builder(Console.class)
                .build());

        // The singular key maps to the nested Contacts.Contact class, separate from
        // fenmero.contacts below.
        apiClasses.put("fenmero.contact", new ApiClassInfo.Builder(Contacts.Contact.class)
                .build());

        // Plural key for the outer Contacts class itself; a lookup of this key never yields the
        // nested Contact class.
        apiClasses.put("fenmero.contacts", new ApiClassInfo.Builder(Contacts.class)
                .build());

        apiClasses.put("fenmero.contents", new ApiClassInfo.Builder(Contents.class)
                .build());

        apiClasses.put("fenmero.database", new ApiClassInfo.Builder(Database.class)
                .build());

        // Dotted sub-namespaces are separate keys. Looking up fenmero.database does not find
        // fenmero.database.databasefactory.
        apiClasses.put("fenmero.database.databasefactory", new ApiClassInfo.Builder(DatabaseFactory.class)
                .build());

        apiClasses.put("fenmero.device", new ApiClassInfo.Builder(Device.class)
                .build());

        // Root filesystem namespace. Seven further keys share this prefix, and each is its own
        // entry with its own class.
        apiClasses.put("fenmero.filesystem", new ApiClassInfo.Builder(FileSystem.class)
                .build());

        apiClasses.put("fenmero.filesystem.directoryentry", new ApiClassInfo.Builder(DirectoryEntry.class)
                .build());

        apiClasses.put("fenmero.filesystem.directoryreader", new ApiClassInfo.Builder(DirectoryReader.class)
                .build());

        apiClasses.put("fenmero.filesystem.fileentry", new ApiClassInfo.Builder(FileEntry.class)
                .build());

        // FileReader and FileWriter are the app's filesystem API classes from
        // com.fenmero.app.api.filesystem, not the java.io classes of the same names.
        apiClasses.put("fenmero.filesystem.filereader", new ApiClassInfo.Builder(FileReader.class)
                .build());

        apiClasses.put("fenmero.filesystem.filesystemfactory", new ApiClassInfo.Builder(FileSystemFactory.class)
                .build());

        apiClasses.put("fenmero.filesystem.filetransfer", new ApiClassInfo.Builder(FileTransfer.class)
                .build());

        apiClasses.put("fenmero.filesystem.filewriter", new ApiClassInfo.Builder(FileWriter.class)
                .build());

        // Analytics as seen from JavaScript. This class comes from
        // com.fenmero.app.api.firebaseanalytics and is a different class from the addon
        // FirebaseAnalytics that AddonClass registers.
        apiClasses.put("fenmero.firebaseanalytics", new ApiClassInfo.Builder(FirebaseAnalytics.class)
                .build());

        apiClasses.put("fenmero.gamesound", new ApiClassInfo.Builder(GameSound.class)
                .build());

        apiClasses.put("fenmero.geolocation", new ApiClassInfo.Builder(GeoLocation.class)
                .build());

        apiClasses.put("fenmero.globalization", new ApiClassInfo.Builder(Globalization.class)
                .build());

        apiClasses.put("fenmero.http", new ApiClassInfo.Builder(Http.class)
                .build());

        apiClasses.put("fenmero.keyboard", new ApiClassInfo.Builder(Keyboard.class)
                .build());

        apiClasses.put("fenmero.launcher", new ApiClassInfo.Builder(Launcher.class)
                .build());

        // ListView here is the app's own API class from com.fenmero.app.api.list, not the Android
        // widget.
        apiClasses.put("fenmero.list", new ApiClassInfo.Builder(ListView.class)
                .build());

        apiClasses.put("fenmero.localnotification", new ApiClassInfo.Builder(LocalNotification.class)
                .build());

        // Media has two sub-namespaces, mediaplayer and mediarecorder, registered right after it
        // as separate entries.
        apiClasses.put("fenmero.media", new ApiClassInfo.Builder(Media.class)
                .build());

        // MediaPlayer and MediaRecorder are the app's own classes from com.fenmero.app.api.media,
        // not the android.media ones.
        apiClasses.put("fenmero.media.mediaplayer", new ApiClassInfo.Builder(MediaPlayer.class)
                .build());

        apiClasses.put("fenmero.media.mediarecorder", new ApiClassInfo.Builder(MediaRecorder.class)
                .build());

        // Separate from fenmero.localnotification above; the two keys map to different classes
        // from different packages.
        apiClasses.put("fenmero.notification", new ApiClassInfo.Builder(Notification.class)
                .build());

        apiClasses.put("fenmero.platform", new ApiClassInfo.Builder(Platform.class)
                .build());

        apiClasses.put("fenmero.security", new ApiClassInfo.Builder(Security.class)
                .build());

        apiClasses.put("fenmero.simplestorage", new ApiClassInfo.Builder(SimpleStorage.class)
                .build());

        apiClasses.put("fenmero.slidemenu", new ApiClassInfo.Builder(SlideMenu.class)
                .build());

        apiClasses.put("fenmero.splashscreen", new ApiClassInfo.Builder(SplashScreen.class)
                .build());

        apiClasses.put("fenmero.tab", new ApiClassInfo.Builder(Tab.class)
                .build());

        apiClasses.put("fenmero.utilities", new ApiClassInfo.Builder(Utilities.class)
                .build());

        apiClasses.put("fenmero.video", new ApiClassInfo.Builder(Video.class)
                .build());

        // WebView is the app's API class from com.fenmero.app.api.webview, not
        // android.webkit.WebView.
        apiClasses.put("fenmero.webview", new ApiClassInfo.Builder(WebView.class)
                .build());

        // Final entry. A new API needs its own put in this block with a unique key, because
        // putting a repeated key would silently replace the earlier class.
        apiClasses.put("fenmero.wifi", new ApiClassInfo.Builder(WiFi.class)
                .build());

    }

}
