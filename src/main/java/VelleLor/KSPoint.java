/*
 * A mutable 2-D float point with copy, distance and exact-equality helpers.
 */
package VelleLor;

import android.util.FloatMath;

public class KSPoint {
	public float x,y;
	
	/**
	 * A null argument leaves the point at (0,0).
	 */
	public KSPoint(KSPoint pnt)
	{
		if(pnt != null)
		{
		this.x = pnt.x;
		this.y = pnt.y;
		}
	}
	
	public void set(KSPoint pnt)
	{
		if(pnt != null)
		{
		this.x = pnt.x;
		this.y = pnt.y;
		}
	}
	
	public KSPoint() {
		x = 0.0f; y = 0.0f;
	}
	
	/**
	 * Euclidean distance. (0,0) to (3,4) gives 5.
	 */
	public float distance(KSPoint pnt)
    {
		return FloatMath.sqrt((this.x - pnt.x) * (this.x - pnt.x) + (this.y - pnt.y) * (this.y - pnt.y));
    }
	
	public void set(float xx, float yy)
    {
        this.x = xx;
        this.y = yy;
    }
	
	public KSPoint(float xx, float yy) {
		x = xx;
		y = yy;
	}
	
	/**
	 * This overloads Object.equals rather than overriding it, so hash collections and Object-typed
	 * calls still compare by identity. Coordinates are compared exactly.
	 */
	public boolean equals(KSPoint pnt)
	{
		if((pnt == this) || 
				(pnt!= null && pnt.x == this.x && pnt.y == this.y)) return true;
		return false;
	}
	
	@Override
	public String toString() {
		return "(" + x + "," + y + ")";
	}

}
