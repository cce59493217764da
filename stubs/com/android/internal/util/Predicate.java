// Stand-in for the device's hidden com.android.internal.util.Predicate, which ACRA 4.9.2 reads and
// which Android SDK 35, the Robolectric host here, no longer has.
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
