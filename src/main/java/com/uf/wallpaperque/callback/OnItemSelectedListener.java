/*
 * Reports the position of an item chosen in a list.
 */
package com.uf.wallpaperque.callback;

public interface OnItemSelectedListener
{
  void onItemSelected(int position);
}
