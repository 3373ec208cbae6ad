package com.zalmerio.zero2hero.engine.model;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class JsonSerializer {

  /**
   * Reads the whole raw resource as UTF-8 text; returns null if reading fails.
   */
  public static String parse(Context context, int id) {
    String json;
    try {

      InputStream is = context.getResources().openRawResource(id);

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
