package norrabex.util;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** A FilteredIterator represents an iterator that filters objects from an underlying
  * collection. */
  
public class FilteredIterator <T> implements Iterator <T> {
	
	private Iterator <T> mIterator;
	private FilteredCollection.Filter mFilter;
	private T mNext;
	
	public FilteredIterator (Iterator <T> aIterator, FilteredCollection.Filter aFilter) {
		mIterator = aIterator;
		mFilter = aFilter;
		// Look-ahead: the first accepted element is fetched at construction, so the filter runs
		// before any call to next.
		mNext = getNext();
	}
	
	/** Hidden helper to return the next accepted element (or null, if there is none.) */
	private T getNext() {
		while (mIterator.hasNext()) {
			T o = mIterator.next();
			// Elements must not be null, because null marks that no accepted element is left.
			Assert._assert(o != null);
			if (mFilter.accept(o))
				return o;
		}
		
		return null;
	}
	
	@Override
	public boolean hasNext() { return mNext != null; }
	@Override
	public T next() {
		if (mNext == null)
			throw new NoSuchElementException();
		T result = mNext;
		// Advances the underlying iterator to the following match before returning the current
		// one.
		mNext = getNext();
		return result;
	}
	/**
	 * The underlying iterator has already moved past the returned element, so it cannot be removed
	 * through it.
	 */
	@Override
	public void remove() { throw new UnsupportedOperationException(); }	
}
