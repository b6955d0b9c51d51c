/*
 * Registers d_2 as the f_2 component built from a Context and a set of e_2. Its a() method queries
 * the object held in a_4 twice at one timestamp and folds the two boolean answers into one f_2.a
 * value.
 */
package com.google.firebase.o;

import android.content.Context;

import com.google.firebase.components.n_2;
import com.google.firebase.components.u;
import com.google.firebase.components.z;
import com.google.firebase.p.b;

import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Implementation of {@link f_2}.
 */
public class d_2 implements f_2 {
  private static final ThreadFactory b = r -> new Thread(r, "heartbeat-information-executor");

  private b<g_2> a_4;

  private d_2(Context context, Set<e_2> heartBeatInfos) {
    this(
            new z<>(() -> g_2.a(context)),
            heartBeatInfos,
            new ThreadPoolExecutor(
                    0 /* corePoolSize */,
                    1 /* maxPoolSize */,
                    30L /* keepAliveTime */,
                    TimeUnit.SECONDS,
                    new LinkedBlockingQueue<>(),
                    b));
  }

  d_2(
          b<g_2> heartBeatController, Set<e_2> heartBeats, Executor syncExecutor) {
    this.a_4 = heartBeatController;
  }

  /**
   * Returns the component that creates this class from a Context and the set of e_2.
   */
  public static n_2<f_2> b() {
    n_2.b<f_2> rb =
            n_2.a(f_2.class);
    rb.b(u.j(Context.class));
    rb.b(u.k(e_2.class));
    // The factory builds d_2 from c.a(Context.class) and c.b(e_2.class), the same two types
    // declared as dependencies just above.
    rb.f(c ->
                    new d_2(
                            c.a(Context.class), c.b(e_2.class)));
    return rb.d();
  }

  @Override
  public f_2.a a(String heartBeatTag) {
    // One timestamp is taken and passed to both checks, so they judge the same instant.
    long nowTimeStamp= System.currentTimeMillis();
    // The tag-specific check runs first, and both checks always run, even when the first returns
    // true.
    boolean sdkHeartBeat = a_4.get().d(heartBeatTag, nowTimeStamp);
    boolean globalHeartBeat = a_4.get().c(nowTimeStamp);
    // Example: true and true give COMBINED; false and true give GLOBAL; true and false give SDK;
    // false and false give NONE.
    if (sdkHeartBeat && globalHeartBeat) {
      return f_2.a.COMBINED;
    }
    if (globalHeartBeat) {
      return f_2.a.GLOBAL;
    }
    if (sdkHeartBeat) {
      return f_2.a.SDK;
    }
    return f_2.a.NONE;
  }

}
