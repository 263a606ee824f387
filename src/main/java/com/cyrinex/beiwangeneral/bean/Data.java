/*
 * Serializable holder of public, mutable fields for answer choices, text, ids, positions, counts
 * and view references. Only cartcount, count and index have getters and setters.
 */
package com.cyrinex.beiwangeneral.bean;

import android.view.View;
import android.widget.ImageView;

import java.io.Serializable;

public class Data implements Serializable {

  public String data1;

  public String data2;

  public String text;

  public String answerid;

  public String achecked;

  public String cnswerid;

  public long cartcount;

  public String downurl;

  public String text1;

  public String text2;

  public String uid;

  public String id;

  public String key;

  public String isupdata;

  public String versionnum;

  public View parentview;

  public String banswerid;

  public String bchecked;
  public boolean flag;

  public double data3;

  public String data4;

  public String data5;

  public int index;

  public ImageView view1;

  public View view;

  public String dchecked;

  public String cchecked;

  public String dnswerid;

  public int position;
  /**
   * currtposition starts at 0, the same value every other numeric field has when left unset.
   */
  public int currtposition = 0;

  public long getCartcount() {
    return cartcount;
  }

  public void setCartcount(long cartcount) {
    this.cartcount = cartcount;
  }

  /**
   * The accessors read and write the same public fields, so direct field access and these methods
   * see one value; count is declared after its accessors, which Java allows.
   */
  public int getCount() {
    return count;
  }

  public void setCount(int count) {
    this.count = count;
  }

  public int count;

  public int getIndex() {
    return index;
  }

  public void setIndex(int index) {
    this.index = index;
  }
}
