// Stands in for Gson's TypeToken (obfuscated name): the type argument of an anonymous subclass, via com.google.gson.
package e.c.b.z;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class a<T> {

    public Type e() {
        Type arg = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return TypeToken.get(arg).getType();
    }
}
