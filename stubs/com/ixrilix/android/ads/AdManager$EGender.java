// Stand-in for part of the banner ad SDK: the targeted gender.
package com.ixrilix.android.ads;

enum AdManager$EGender {
	EMale, EFemale
}
