package com.torsarex.myapplication;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torsarex.myapplication.ui.activity.KemuXuanzeActivity;
import com.torsarex.myapplication.ui.activity.LoginActivity;
import com.torsarex.myapplication.ui.activity.MainActivity;
import com.torsarex.myapplication.wdtk.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.Consumer;

import stubserver.ExamBankServer;

import static org.junit.Assert.assertTrue;

/**
 * Each test gets a backend stand-in of its own (these jobs change the seed account), and reaches
 * the home screen as the app does: the login screen, then the subject choice (英语一).
 */
public abstract class LoggedInTest extends ServerTest {
    protected ExamBankServer own;

    @Before
    public void ownServer() throws Exception {
        use(ExamBankServer.start(0));
        // screens of earlier tests stay subscribed to the app-wide bus: a new bus leaves them out
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    @After
    public void sharedServer() {
        own.stop();
        System.setProperty("exambank.base", server.baseUrl());
    }

    /** points the app at a new stand-in whose seed data is data.json changed by edit */
    protected void useData(Consumer<JsonObject> edit) throws Exception {
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(ExamBankServer.DEFAULT_DATA)), StandardCharsets.UTF_8)).getAsJsonObject();
        edit.accept(data);
        Path file = Files.createTempFile("data", ".json");
        Files.write(file, data.toString().getBytes(StandardCharsets.UTF_8));
        own.stop();
        use(ExamBankServer.start(0, file));
    }

    private void use(ExamBankServer s) {
        own = s;
        System.setProperty("exambank.base", own.baseUrl());
    }

    /** the home screen of the user, logged in on the login screen reached from the app's start */
    protected static MainActivity home(String phone, String password) throws Exception {
        LoginActivity login = AccountTest.openLogin();
        assertTrue(AccountTest.logIn(login, phone, password));
        KemuXuanzeActivity choice = next(login, KemuXuanzeActivity.class);
        ListView english = choice.findViewById(R.id.listViewEnglish);
        waitFor(() -> english.getAdapter() != null);
        english.performItemClick(null, 0, 0);
        return next(choice, MainActivity.class);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** a form or JSON request straight to the stand-in, as the user's app would send it; the answer */
    protected String send(String method, String path, String product, String body, String userId) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(own.baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("UserID", userId);
        c.setRequestProperty("ProductID", product);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", body.startsWith("{") ? "application/json" : "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
