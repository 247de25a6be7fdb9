/*
 * A HashSet of arbitrary objects with wrapper methods. The order of allObjects and the choice in
 * anyObject follow HashSet iteration, so neither is ordered.
 */
package VelleLor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class KSSet extends HashSet<Object>
{
	
	private static final long serialVersionUID = -6716264854954954957L;

	/**
	 * A null argument gives an empty set. Otherwise the result is a shallow copy.
	 */
	public static KSSet setWithSet(KSSet set)
	{
		if(set != null) return new KSSet(set);
		else return new KSSet();
	}
	
	public ArrayList<Object> allObjects()
	{
		return new ArrayList<Object>(this);
	}
	
	public void addObject(Object object)
	{
		super.add(object);
	}
	
	public void removeObject(Object object)
	{
		super.remove(object);
	}
	
	public boolean containsObject(Object object)
	{
		return super.contains(object);
	}
	
	/**
	 * A Set argument binds to this overload and any other Collection to the next. Both add every
	 * element, and duplicates collapse.
	 */
	public void addObjectsFromArray(Set<?> set)
	{
		Iterator<?> iter = set.iterator();
		while(iter.hasNext())
			super.add(iter.next());
	}
	
	public void addObjectsFromArray(Collection<? extends Object> set)
	{
		super.addAll(set);
	}
	
	/**
	 * Returns null when empty. Otherwise it returns whichever element iteration yields first,
	 * which is not random.
	 */
	public Object anyObject()
	{
		Iterator<?> iter = super.iterator();
		if(iter.hasNext() == false) return null;
		return iter.next();
	}
	
	public int count()
	{
		return super.size();
	}
	
	public void removeAllObjects()
	{
		super.clear();
	}
	
	public KSSet()
	{
		super();
	}
	
	public KSSet(Collection<?> col)
	{
		super(col);
	}
	
	public KSSet(int size)
	{
		super(size);
	}
	
	/**
	 * Equal elements in the array collapse to one. A null array throws at the for-each.
	 */
	public KSSet(Object [] arr)
	{
		super();
		for(Object obj : arr) this.add(obj);
	}
	
	public KSSet(Object obj)
	{
		super();
		this.add(obj);
	}
	
}
