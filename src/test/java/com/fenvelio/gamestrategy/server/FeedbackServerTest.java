package com.fenvelio.gamestrategy.server;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenvelio.gamestrategy.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class FeedbackServerTest {

    private static JSONObject post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(TestServer.store().baseUrl() + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void feedbackIsStoredAndEmptyOneRefused() throws Exception {
        String text = URLEncoder.encode("闪退了", "UTF-8");
        JSONObject ok = post("feedback/submit", "session=&deviceId=d1&infoText=" + text + "&contactInfo=qq123&infoPic=");
        assertEquals(200, ok.getJSONObject("head").getIntValue("st"));
        JSONObject stored = TestServer.store().find("feedback", "id", ok.getJSONObject("body").getString("id"));
        assertEquals("闪退了", stored.getString("infoText"));
        assertEquals("qq123", stored.getString("contactInfo"));

        JSONObject refused = post("feedback/submit", "session=&deviceId=d1&infoText=+&contactInfo=&infoPic=");
        assertEquals(400, refused.getJSONObject("head").getIntValue("st"));
        assertEquals("请输入您宝贵的意见", refused.getJSONObject("head").getString("msg"));
    }
}
