// Stand-in for com.bumptech.glide.Glide under its obfuscated name b_2; everything comes from Glide.
package com.bumptech.glide;

public class b_2 extends Glide {
}
