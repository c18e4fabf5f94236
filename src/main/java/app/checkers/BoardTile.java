/*
 * Holds a move's texture and scale, plus screen bounds taken from the move's from and to squares;
 * a new tile starts active.
 */
package app.checkers;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class BoardTile
{
	public Move move;
    public final TextureRegion texture;
    public final float scale;
    public float minX;
    public float minY;
	public float maxX;
	public float maxY;
	public boolean active;
    
    public BoardTile(Move move, TextureRegion texture, float scale)
    {
    	this.move = move;
        this.texture = texture;
        this.scale = scale;
        // Each cell is scale units wide, offset by 29 horizontally and 328 vertically; e.g.
        // fromCol 2 with scale 88.75 gives minX 29 + 177.5 = 206.5.
        this.minX = 29 + move.fromCol * scale;
        this.minY = 328 + move.fromRow * scale;
        this.maxX = 29 + move.toCol * scale;
        this.maxY = 328 + move.toRow * scale;
        this.active = true;
    }
    
}
