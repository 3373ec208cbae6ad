/*
 * Reads a raw resource by id and returns its bytes as a UTF-8 string. The Context overload passes
 * through to the Resources one. On an IOException it prints the stack trace and returns null.
 */
package com.zalmerio.zero2hero.engine.model;

import android.content.Context;
import android.content.res.Resources;

import java.io.IOException;
import java.io.InputStream;

public class JsonSerializer {

  public static String parse(Context context, int id) {
    return parse(context.getResources(), id);
  }

  public static String parse(Resources resources, int id) {
    String json;
    try {

      InputStream is = resources.openRawResource(id);

      int size = is.available();

      byte[] buffer = new byte[size];

      is.read(buffer);

      is.close();

      json = new String(buffer, "UTF-8");


    } catch (IOException e) {
      e.printStackTrace();
      return null;
    }
    return json;

  }
}
