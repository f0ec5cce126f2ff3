package com.valmerix.callback;

/** The same item click, under the name some screens use. */
public interface ItemClickCallback extends ItemClickListener {
}
