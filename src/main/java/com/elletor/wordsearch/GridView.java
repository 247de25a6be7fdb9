/*
 * Lays out the puzzle's letters as a grid of Node children and lets the user drag a straight line
 * across them to select a word. setPuzzle must run first, since it builds the nodes that touch
 * handling indexes into. A drag turns finger positions into grid units and node numbers, then
 * extends a path from the start node's centre. On release the letters under that path go to the
 * Puzzle, and a match keeps the path on screen and is reported to the delegate. Found paths and
 * the live path are drawn over the letters after the children.
 */
package com.elletor.wordsearch;

import VelleLor.KSPath;
import VelleLor.KSPoint;
import VelleLor.KSScreenMetrics;
import VelleLor.KSView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class GridView extends RelativeLayout implements KSView {
	private static final String TAG = "FindTheWordEng";
	
	public static int GRID_VIEW_ID = 98765;
	public static int GRID_LEFT = 0;
	public static int GRID_TOP = 0;

	private PointF point;
	private Puzzle m_puzzle;
	
	private boolean eventHandled = true;
	
	/**
	 * Nodes in row-major order, so list index equals node number.
	 */
	ArrayList<Node> m_nodes;
		
	
	private PuzzleDelegate m_delegate;
	
	private Node m_lastNodeSelected;
	
	private Context m_context;
	private KSPoint m_firstPoint;
	private KSPoint m_secondPoint;
	Node m_startNode;
	private Paint paint;
	
	
	/**
	 * Paths of matched words, kept so they stay drawn.
	 */
	private ArrayList<KSPath> m_foundPaths;
	private KSPath m_path;
	
	private boolean m_isFontSizeHasBeenAdjustedForScale = false;
	
	public GridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		m_context = context;
		m_nodes = new ArrayList<Node>();

		resetPaths();
		
		// A RelativeLayout skips its own drawing by default; this lets the draw override paint the
		// paths.
		setWillNotDraw(false);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// Replaces the plain path set by resetPaths.
		m_path = KSPath.bezierPath();
	}

	public GridView(Context context) {
		this(context, null);
		m_context = context;
		
		// Only this constructor assigns the fixed view id.
		setId(GRID_VIEW_ID);
		
		setWillNotDraw(false);
	}

	private void initGrid() {
		// sIndex is static and shared by every GridView, so it is reset before the nodes are
		// filled in order.
		sIndex = 0;
		Node nodeItem;
		for(int r=0 ; r<Puzzle.ROWS ; r++){
			for(int c=0 ; c<Puzzle.COLS ; c++){				
				nodeItem = new Node(m_context);
				m_nodes.add(nodeItem);
				// Positions are in unscaled units; initNodeItem converts them with the screen
				// density.
				int left = GRID_LEFT + cellSize()*c;
				int top = GRID_TOP + cellSize()*r;
				initNodeItem(nodeItem , new Rect(left ,top,  cellSize() + left, cellSize()+ top));				
				addView(nodeItem);
			}
		}
	}
	
	private void resetPaths(){
		m_path = new KSPath();
		m_firstPoint = new KSPoint();
		m_secondPoint = new KSPoint();
		
		m_foundPaths = new ArrayList<KSPath>();
	}
	
	public static int gridSize() {
		return Puzzle.COLS;
	}
	
	public static int cellSize(){
		// Integer division splits 320 units over the smaller side, e.g. 8 rows by 10 columns gives
		// 320/8 = 40.
		return 80*4/Math.min(Puzzle.ROWS, Puzzle.COLS);
	}

	private ArrayList<Node> nodes() {
		return m_nodes;
	}
	
	// index of the next node to fill with a puzzle character
	static int sIndex=0;
	
	@SuppressLint("NewApi")
	private void initNodeItem(Node item, Rect rect) {
		
		// Node k takes the character at row k/COLS, column k%COLS, e.g. with 10 columns node 13
		// gets row 1, column 3.
		char ch = m_puzzle.getCharOnBoardXY(sIndex/Puzzle.COLS , sIndex%Puzzle.COLS);
		sIndex++;
		item.setText(Character.toString(ch));
		// View.setAlpha exists only from Honeycomb on; 125/255 is about half opacity.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			item.setAlpha(125 / 255f);
		}		

		// set offsets and size based on frame number
		float scale = KSScreenMetrics.density();
		// Adding 0.5 before truncating rounds to the nearest pixel, e.g. 40 * 1.5 + 0.5 = 60.5
		// gives 60.
		int left = (int)(rect.left * scale+0.5);
		int top = (int)(rect.top * scale+0.5);
		int right = (int)((rect.width() + rect.left) * scale+0.5)	;
		int bottom = (int)((rect.height() + rect.top) * scale+0.5);
		LayoutParams params = new RelativeLayout.LayoutParams(right-left, bottom-top);

		params.leftMargin = left;
		params.topMargin = top;

		item.setLayoutParams(params);

		item.setIncludeFontPadding(false);
		item.setGravity(Gravity.CENTER);
		item.initWithFrameNumber(rect, item.number);
	}

	public Node startNode() {
		return m_startNode;
	}

	public void setStartNode(Node startNode) {
		m_startNode = startNode;
	}
	
	@Override
 	public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(); // get touch event x co-ordinate
        float y = event.getY(); // get touch event y co-ordinate
		// Undoes density and screen scaling so the point is in the same units as the node frames.
		x = x / KSScreenMetrics.density() / KSScreenMetrics.scaleX();
		y = y / KSScreenMetrics.density() / KSScreenMetrics.scaleY();

		int currentNumber=Node.nodeNumberFromPoint(new KSPoint(x, y));
 		Node currentNode = nodes().get(currentNumber);
		// Selects a node only when the finger enters a new one, not on every move event.
		if(currentNode != m_lastNodeSelected){
			currentNode.select();
			m_lastNodeSelected = currentNode;
		}
 		KSPoint coord1, coord2;
		
        switch(event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
            	// A drag starts as a zero-length path at the touched node's centre.
            	setStartNode(currentNode);
                m_firstPoint = currentNode.getFrameCenter();
                m_secondPoint = m_firstPoint;
                m_path = new KSPath(m_firstPoint, m_secondPoint);
                break;
            case MotionEvent.ACTION_MOVE:
            	// The end point moves only to nodes that validRelativeTo accepts against the start
            	// node.
            	if(currentNode.validRelativeTo(m_startNode)){ 
            		m_secondPoint = currentNode.getFrameCenter();
            		if(m_firstPoint == null){ m_firstPoint = m_secondPoint; } 

            		m_path = new KSPath(m_firstPoint, m_secondPoint); 

            		coord1 = pointToCoord(m_firstPoint);
            		coord2 = pointToCoord(m_secondPoint);
            	
            		String word = stringFromNodeToEnd(coord1, coord2);
            		Log.v(TAG, "Word="+word);
            	}
            	break;
            case MotionEvent.ACTION_UP:
            	// The drag is checked and then all drag state is reset for the next touch.
            	coord1 = pointToCoord(m_firstPoint);
            	coord2 = pointToCoord(m_secondPoint);   
            	checkFinalPath(coord1, coord2);
            	m_firstPoint = new KSPoint();
            	m_secondPoint = new KSPoint();  
            	m_path = new KSPath(); 
            	m_lastNodeSelected = null; 
                break;
            default:
            	// Other actions are not consumed and trigger no redraw.
            	return false;
        }
 		invalidate(); 
 		 
        return true;
    }

	@Override
	public void draw(Canvas canvas) { 
		// Paths are stroked after the children so the lines lie over the letters; the live path is
		// wider (28 against 23).
		super.draw(canvas);
		for(KSPath ksPath : m_foundPaths){
			ksPath.setLineCapStyle(1);
			ksPath.setLineWidth(23.0f);
			ksPath.setColor();
			ksPath.stroke(canvas);
		}
		m_path.setLineCapStyle(1);
		m_path.setLineWidth(28.0f);
		m_path.setColor();
		m_path.stroke(canvas);
	}
	 
	public KSPoint coordsForNode(Node node) {  
      // A null node maps to (0, 0).
      return new KSPoint((node==null?0:node.number()) / gridSize(), (node==null?0:node.number()) % gridSize());
	}
	
	public Node nodeInCoord(int i, int j){
		// i is the column and j the row, e.g. with 10 columns (3, 1) gives node 13.
		return m_nodes.get(gridSize() * j + i);
	}
	
	public KSPoint pointToCoord(KSPoint point){
		// Returns (column, row) as (x, y), the order nodeInCoord expects.
		int num = Node.nodeNumberFromPoint(point);
		float i = num / gridSize();
		float j = num % gridSize();
		return new KSPoint(j, i);        
	}
		
	
	public String stringFromNodeToEnd(KSPoint pos1, KSPoint pos2) {
		String resultStr="";
		// Steps along x, or along y for a vertical line, and each step moves one cell; this is
		// exact only for horizontal, vertical or 45-degree lines.
		int delta = (int)Math.abs(pos1.x - pos2.x);
		int index = (int)Math.abs(pos1.y - pos2.y);
		if(delta == 0) delta = index;
		KSPoint delta_i;
		if(delta == 0){
			delta_i = new KSPoint(0, 0); 
		} else {
			delta_i = new KSPoint((pos1.x - pos2.x) / delta, (pos1.y - pos2.y) / delta);
		} 
		KSPoint curPoint = new KSPoint(pos2);
			
		// Letters are read from pos2 back to pos1, e.g. pos1 (1,1) and pos2 (4,4) give step
		// (-1,-1) and cells (4,4), (3,3), (2,2), (1,1).
		for (int i = 0; i <= delta; i++) { 
			Node node = nodeInCoord((int)curPoint.x, (int)curPoint.y);
			CharSequence chr = node.getText();
			
			resultStr = resultStr + chr;
			
			curPoint.x += delta_i.x;
			curPoint.y += delta_i.y; 
		}
					
		return resultStr;
	}
	
	private void checkFinalPath(KSPoint pos1, KSPoint pos2){
		String selectedStr = stringFromNodeToEnd(pos1, pos2);
		// A non-empty result counts as a match.
		selectedStr = m_puzzle.foundWord(selectedStr);
		if(selectedStr.length()>0){ // Word found!
			// m_path still holds the released drag here, because onTouchEvent clears it only after
			// this call.
			m_foundPaths.add(m_path);
			PuzzleDelegate delegate = getDelegate();
			delegate.foundWord(selectedStr);
			
			if(m_puzzle.isFinished()){
				delegate.gameFinished();
			}		
		}
	}
	
	public void setPuzzle(Puzzle _puzzle){
		m_puzzle = _puzzle;
		initGrid();
	}
	
	// thread safe setter (for subviews)
	public synchronized void setDelegate(PuzzleDelegate delegate) {
		// Synchronized so the delegate set from one thread is seen by another; it must be set
		// before a word can be found.
		m_delegate = delegate;
	}

	// thread safe getter (for subviews)
	public synchronized PuzzleDelegate getDelegate() {
		return m_delegate;
	}

	@Override
	public void setFontSizeHasBeenAdjustedForScale(boolean val) {
		m_isFontSizeHasBeenAdjustedForScale = val;
	}

	@Override
	public boolean isFontSizeHasBeenAdjustedForScale() {
		return m_isFontSizeHasBeenAdjustedForScale;
	}
}
