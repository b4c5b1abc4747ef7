/*
 * Empty package-private class that declares no fields or methods.
 */
package com.welritix.utilsdk.util.parcelable;

class ParcelablePlaceholderK {
}
