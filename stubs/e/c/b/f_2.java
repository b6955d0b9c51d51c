// Stands in for Gson's Gson (obfuscated name), handing on to com.google.gson.
package e.c.b;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class f_2 {

    private final Gson gson = new Gson();

    public <T> T l(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public String t(Object src) {
        return gson.toJson(src);
    }
}
