package norrabex.util;

/**
 * Utility class for array operations
 * Note: In particular care the reallocation operations differ from
 *       methods to permute / transform arrays as in special java.util.Arrays<BR>
 */
public class ArrayUtil {

	/**
	 * Private constructor: the class offers only static methods.
	 */
	private ArrayUtil() {
	}

	/**
	 * 
	 * @param shArray
	 *            the short array to realloc
	 * @param nLength
	 *            the new length
	 * @return the new short array
	 */
	public static short[] reallShortArray(short[] shArray, int nLength) {
		// A null input is not an error and yields a new zero-filled array of nLength. A negative
		// nLength throws NegativeArraySizeException here and in every method below.
		if (shArray == null)
			return new short[nLength];
		// An unchanged length returns the caller's own array rather than a copy, so writes to the
		// result show through the argument.
		if (shArray.length == nLength)
			return shArray;

		// --- reallocation necessary!
		short[] shOld = shArray;
		shArray = new short[nLength];

		// --- copy data
		int len = (shOld.length < shArray.length) ? shOld.length
				: shArray.length;
		// Copies min(old, new) elements. Shrinking 5 to 3 keeps the first three, and growing 3 to
		// 5 leaves two trailing zeros.
		System.arraycopy(shOld, 0, shArray, 0, len);

		return shArray;
	}

	/**
	 * 
	 * @param lArray
	 *            the long array to realloc
	 * @param nLength
	 *            the new length
	 * @return the new long array
	 */
	public static long[] reallLongArray(long[] lArray, int nLength) {
		// Same null, same-length and truncate-or-pad rules as reallShortArray; new slots are 0L.
		if (lArray == null)
			return new long[nLength];
		if (lArray.length == nLength)
			return lArray;

		// --- reallocation necessary!
		long[] lOld = lArray;
		lArray = new long[nLength];

		// --- copy data
		int len = (lOld.length < lArray.length) ? lOld.length : lArray.length;
		System.arraycopy(lOld, 0, lArray, 0, len);

		return lArray;
	}

	/**
	 * 
	 * @param nArray
	 *            the int array to realloc
	 * @param nLength
	 *            the new length
	 * @return the new int array
	 */
	public static int[] reallIntArray(int[] nArray, int nLength) {
		// Same rules as reallShortArray; new slots are 0.
		if (nArray == null)
			return new int[nLength];
		if (nArray.length == nLength)
			return nArray;

		// --- reallocation necessary!
		int[] nOld = nArray;
		nArray = new int[nLength];

		// --- copy data
		int len = (nOld.length < nArray.length) ? nOld.length : nArray.length;
		System.arraycopy(nOld, 0, nArray, 0, len);

		return nArray;
	}

	/**
	 * 
	 * @param byArray
	 *            the byte array to realloc
	 * @param nLength
	 *            the new length
	 * @return the new byte array
	 */
	public static byte[] reallByteArray(byte[] byArray, int nLength) {
		// Same rules as reallShortArray; new slots are zero bytes.
		if (byArray == null)
			return new byte[nLength];
		if (byArray.length == nLength)
			return byArray;

		// --- reallocation necessary!
		byte[] byOld = byArray;
		byArray = new byte[nLength];

		// --- copy data
		int len = (byOld.length < byArray.length) ? byOld.length
				: byArray.length;
		System.arraycopy(byOld, 0, byArray, 0, len);

		return byArray;
	}

	/**
	 * 
	 * @param cArray
	 *            the char array to realloc
	 * @param nLength
	 *            the new length
	 * @return the new char array
	 */
	public static char[] reallCharArray(char[] cArray, int nLength) {
		if (cArray == null)
			return new char[nLength];
		if (cArray.length == nLength)
			return cArray;

		// --- reallocation necessary!
		char[] cOld = cArray;
		cArray = new char[nLength];

		// --- copy data
		int len = (cOld.length < cArray.length) ? cOld.length : cArray.length;
		System.arraycopy(cOld, 0, cArray, 0, len);

		return cArray;
	}

	/**
	 * 
	 * @param fArray
	 *            the float array to realloc
	 * @param nLength
	 *            the new length
	 * @return the new float array
	 */
	public static float[] reallFloatArray(float[] fArray, int nLength) {
		// Same rules as reallShortArray; new slots are 0.0f.
		if (fArray == null)
			return new float[nLength];
		if (fArray.length == nLength)
			return fArray;

		// --- reallocation necessary!
		float[] fOld = fArray;
		fArray = new float[nLength];

		// --- copy data
		int len = (fOld.length < fArray.length) ? fOld.length : fArray.length;
		System.arraycopy(fOld, 0, fArray, 0, len);

		return fArray;
	}

	/**
	 * 
	 * @param dArray
	 *            the double array to realloc
	 * @param nLength
	 *            the new length
	 * @return the new double array
	 */
	public static double[] reallDoubleArray(double[] dArray, int nLength) {
		// Same rules as reallShortArray; new slots are 0.0.
		if (dArray == null)
			return new double[nLength];
		if (dArray.length == nLength)
			return dArray;

		// --- reallocation necessary!
		double[] dOld = dArray;
		dArray = new double[nLength];

		// --- copy data
		int len = (dOld.length < dArray.length) ? dOld.length : dArray.length;
		System.arraycopy(dOld, 0, dArray, 0, len);

		return dArray;
	}

	/**
	 * 
	 * @param byarArray
	 *            the byte[] array to realloc
	 * @param nLength
	 *            the new length
	 * @return the new byte[] array
	 */
	public static byte[][] reallByteArrayArray(byte[][] byarArray, int nLength) {
		// Only the outer array is reallocated. The inner byte arrays are shared with the old
		// array, not cloned, and new or null-input slots are null.
		if (byarArray == null)
			return new byte[nLength][];
		if (byarArray.length == nLength)
			return byarArray;

		// --- reallocation necessary!
		byte[][] byarOld = byarArray;
		byarArray = new byte[nLength][];

		// --- copy data
		int len = (byarOld.length < byarArray.length) ? byarOld.length
				: byarArray.length;
		System.arraycopy(byarOld, 0, byarArray, 0, len);

		return byarArray;
	}

	/**
	 * 
	 * @param charArray
	 *            the char[] array to realloc
	 * @param nLength
	 *            the new length
	 * @return the new char[] array
	 */
	public static char[][] reallCharArrayArray(char[][] charArray, int nLength) {
		// As in reallByteArrayArray, the inner char arrays are shared and new slots are null.
		if (charArray == null)
			return new char[nLength][];
		if (charArray.length == nLength)
			return charArray;

		// --- reallocation necessary!
		char[][] charOld = charArray;
		charArray = new char[nLength][];

		// --- copy data
		int len = (charOld.length < charArray.length) ? charOld.length
				: charArray.length;
		System.arraycopy(charOld, 0, charArray, 0, len);

		return charArray;
	}

	/**
	 * 
	 * @param stArray
	 *            the String array to realloc
	 * @param nLength
	 *            the new length
	 * @return the new String array
	 */
	public static String[] reallStringArray(String[] stArray, int nLength) {
		// The String references are copied and new slots are null.
		if (stArray == null)
			return new String[nLength];
		if (stArray.length == nLength)
			return stArray;

		// --- reallocation necessary!
		String[] stOld = stArray;
		stArray = new String[nLength];

		// --- copy data
		int len = (stOld.length < stArray.length) ? stOld.length
				: stArray.length;
		System.arraycopy(stOld, 0, stArray, 0, len);

		return stArray;

	}

	/**
	 * 
	 * @param bArray
	 *            the boolean array to realloc
	 * @param nLength
	 *            the new length
	 * @return the new boolean array
	 */
	public static boolean[] reallBooleanArray(boolean[] bArray, int nLength) {
		// Same rules as reallShortArray; new slots are false.
		if (bArray == null)
			return new boolean[nLength];
		if (bArray.length == nLength)
			return bArray;

		// --- reallocation necessary!
		boolean[] bOld = bArray;
		bArray = new boolean[nLength];

		// --- copy data
		int len = (bOld.length < bArray.length) ? bOld.length : bArray.length;
		System.arraycopy(bOld, 0, bArray, 0, len);

		return bArray;
	}

}
