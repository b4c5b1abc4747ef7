/*
 * Growable-array helpers: each append method writes the element at index currentLength and returns
 * the array the caller must keep. When the array is already full, the method first copies the
 * existing elements into a larger array sized by grownCapacity.
 */
package unnamed;

import java.lang.reflect.Array;

final class ArrayUtils2 {
	private ArrayUtils2() {
		// No instances
	}

	public static <T> T[] appendObject(T[] array, int currentLength, T element) {
		T[] newArray = array;
		if (currentLength + 1 > array.length) {
			// Array.newInstance keeps the runtime component type, so a String[] input still yields
			// a String[].
			newArray = (T[]) Array.newInstance(array.getClass().getComponentType(), grownCapacity(currentLength));
			System.arraycopy(array, 0, newArray, 0, currentLength);
		}
		newArray[currentLength] = element;
		return newArray;
	}

	public static int[] appendInt(int[] array, int currentLength, int element) {
		int[] newArray = array;
		if (currentLength + 1 > array.length) {
			newArray = new int[grownCapacity(currentLength)];
			System.arraycopy(array, 0, newArray, 0, currentLength);
		}
		newArray[currentLength] = element;
		return newArray;
	}

	public static int grownCapacity(int currentCapacity) {
		// Lengths of 4 or less grow to 8 and larger ones double; for example, appending at length
		// 8 gives a capacity of 16.
		return currentCapacity > 4? currentCapacity * 2 : 8;
	}
}
