/*
 * Shows a Swing panel where the user picks a color in HSB space: a grid whose columns vary hue and
 * rows vary saturation, beside a vertical bar that varies brightness. setSize stores the panel
 * size and calls init, which lays out both areas and turns the current color into HSB, so setSize
 * must run before the first paint. paint draws the grid off-screen, then paintAns draws the bar
 * and markers, and paintValue rebuilds the selected color and its swatch from the three HSB
 * fields. Clicks rewrite those fields and repaint.
 */
package norrabex.client.moncon.ui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPanel;

public class MonConColorPickerPanel extends JPanel implements MouseListener
{
	private Color m_clrSelected;
	private Color m_clrBKSelected;
	
   /**
    * Layout fields in pixels; px and py hold the last clicked point in the grid, which
    * brightness-bar clicks reuse for hue and saturation.
    */
   int m_iXCoord, m_iYCoord, m_iWidth, m_iHeight,
      m_iXSep, m_iYSep, px, py, sy, satx, saty, satw,
      sath, mainx, mainy, mainw, mainh;
   
    double
      m_dHValue,
      m_dSValue,
      m_dBValue;

    int[]
      pox, poy;

    Image
      offs;
    
    Graphics
      grf;

	int pnlWidth;
	int pnlHeight;
    
   public void init() 
   {
      pox = new int[4];
      poy = new int[4];
      computeHSBfromColor(m_clrSelected);
      m_iYCoord = 11;
      m_iXCoord = 11;
      m_iWidth = 4;
      m_iHeight = 8;
      m_iXSep = 64;
      m_iYSep = 16;
      // With these constants the grid is 64×4 by 16×8 = 256×128 at (11,11), and the bar starts at
      // x 256+22 = 278 and is 22 wide and 128 high.
      satx = m_iXSep*m_iWidth+m_iXCoord*2 ;
      satw = m_iXCoord*2 ;
      saty = m_iYCoord;
      sath = m_iYSep*m_iHeight ;
      sy = saty + sath ;
      mainx = px = m_iXCoord;
      mainy = py = m_iYCoord ;
      mainw = m_iXSep*m_iWidth ;
      mainh = m_iYSep*m_iHeight;
      
      // Keeps the color as it was at the last setSize so restoreColor can return it after later
      // clicks.
      m_clrBKSelected = m_clrSelected;
      
      addMouseListener(this);
   }
   

	@Override
	public void paint(Graphics g) 
	{
	      // A new image of the stored panel size is made on every paint.
	      offs = createImage(pnlWidth, pnlHeight);
	      grf  = offs.getGraphics();
	      
	      for (int i=0; i<m_iXSep; i++) 
		      for (int j=0; j<m_iYSep; j++) 
		      {
		         int ix = (i*m_iWidth)+m_iXCoord;
		         int iy = (j*m_iHeight)+m_iYCoord;
	
		         // Hue grows left to right and saturation top to bottom in 1/64 and 1/16 steps;
		         // every cell uses the current brightness.
		         float h = (float) ((double) i / m_iXSep);
		         float s = (float) ((double) j / m_iYSep);
		         float b = (float) m_dBValue;
	
		         int col = Color.HSBtoRGB(h, s, b);
		         grf.setColor(new Color(col));
		         grf.fillRect(ix, iy, m_iWidth, m_iHeight);
		      }
 	      
 	      g.drawImage(offs, 0, 0, this);
 	      paintAns(g);
 	      
 	      g.setColor(Color.lightGray);
 	      g.draw3DRect(satx-1, saty-1, satw+1, sath+1, true);
 	      g.draw3DRect(mainx-1, mainy-1, mainw+1, mainh+1, true);
	}
	
	@Override
	public void setSize(int width, int height)
	{
		pnlWidth = width;
		pnlHeight = height;
		init();
	}

	/**
	 * Draws the brightness bar for the current hue and saturation, a square marker at the grid
	 * point, and a triangle beside the bar at the current brightness, then refreshes the swatch.
	 */
	public void paintAns(Graphics g) 
	{
	      // Brightness bar:
	      int ix = satx;
	      for (int j=0; j<m_iYSep; j++) 
	      {
	         int iy = (j*m_iHeight)+m_iYCoord;
	         float h = (float) m_dHValue;
	         float s = (float) m_dSValue;
	         // Brightness runs from 0 in the top band to 15/16 in the bottom one.
	         float b = (float) ((double) j / m_iYSep);
	
	         int col = Color.HSBtoRGB(h, s, b);
	
	         g.setColor(new Color(col));
	         g.fillRect(ix, iy, m_iXCoord*2, m_iHeight);
	      }
	      // Maps hue and saturation back to pixels, e.g. hue 0.5 gives x = 128+11 = 139.
	      ix = (int)(m_dHValue * m_iWidth*m_iXSep)+m_iXCoord;
	      int iy = (int)(m_dSValue * m_iHeight*m_iYSep)+m_iYCoord;
	      g.setColor(Color.yellow);
	      g.drawRect(ix-1,iy-1, 2, 2);
	      g.setColor(Color.blue);
	      g.drawRect(ix-2,iy-2, 4, 4);
	      // Triangle tip at x 64×4+33 = 289 and y at brightness×128+11; fillPolygon uses only the
	      // first three points, while drawPolygon's fourth point repeats the tip to close the
	      // outline.
	      pox[0] = pox[3] = m_iXSep*m_iWidth + m_iXCoord*3;
	      poy[0] = poy[3] = (int)(m_dBValue*m_iYSep*m_iHeight)+m_iYCoord;
	      pox[1] = pox[2] = pox[0] + 4;
	      poy[1] = poy[0] + 4;
	      poy[2] = poy[0] - 4;
	      g.setColor(Color.yellow);
	      g.fillPolygon(pox, poy, 3);
	      g.setColor(Color.blue);
	      g.drawPolygon(pox, poy, 4);
	      paintValue(g);
	}

	public void paintValue(Graphics g) 
	{
	      float h = (float) m_dHValue;
	      float s = (float) m_dSValue;
	      float b = (float) m_dBValue;
	      int col = Color.HSBtoRGB(h, s, b);
	      
	      // The selected color is only updated here, so getColor reflects a click once this paint
	      // has run.
	      m_clrSelected = new Color(col);
	      
	      g.setColor(m_clrSelected);
	      // The swatch sits one margin below the grid (y 150) and spans grid and bar, 289 wide.
	      g.fill3DRect(mainx, mainy+mainh+m_iYCoord,
	            mainw+m_iXCoord+satw, m_iYCoord*2, true);
	      int wk = col/256/256/256;
	      col -= wk;
	      int red = col/256/256;
	      int green = (col-red*256*256)/256;
	      int blue = col-red*256*256-green*256;
	      String wks = Integer.toString(255+red, 16);
	      if (wks.length() == 1)
	         wks = "0"+wks;
	      String outs = wks;
	      wks = Integer.toString(255+green, 16);
	      if (wks.length() == 1)
	         wks = "0"+wks;
	      outs += wks;
	      wks = Integer.toString(255+blue, 16);
	      if (wks.length() == 1)
	         wks = "0"+wks;
	      outs += wks;
	      g.clearRect(0, mainy+mainh+m_iYCoord*3, getSize().width, 35);
	      g.setColor(Color.black);
	}

	@Override
	public void mouseEntered(MouseEvent e) {}

	@Override
	public void mouseExited(MouseEvent e) {}

	@Override
	public void mousePressed(MouseEvent e) {}

	@Override
	public void mouseReleased(MouseEvent e) {}

	@Override
	public void mouseClicked(MouseEvent e) 
	{
	      int jx = e.getX();
	      int jy = e.getY();
	      // One pixel of tolerance around each area.
	      int dt = 1;
	      repaint();
	      
	      // Click on brightness bar
	      if (jx >= satx-dt && jx <= satx+satw+dt &&
	            jy >= saty-dt && jy <= saty+sath+dt) 
	      {
	         // the click was inside the brightness bar
	         m_dBValue = (double) (jy - saty) / sath;
	         // Until the grid is clicked, px and py sit at the grid corner, so a bar click then
	         // sets hue and saturation to 0.
	         m_dHValue = (double) (px-mainx) / mainw;
	         m_dSValue = (double) (py-mainy) / mainh;
	         
	         if ( m_dBValue < 0)
	            m_dBValue = 0;
	         if ( m_dBValue > 1)
	            m_dBValue = 1;

	         sy = jy;
	      }
	      
	      // Click on main block
	      if (jx >= mainx-dt && jx <= mainx+mainw+dt &&
	            jy >= mainy-dt && jy <= mainy+mainh+dt) {
	         // the click was in the main block
	         repaint(px-4, py-4, 8, 8);
	         px = jx;
	         py = jy;
	         // E.g. a click at (139,43) gives hue 128/256 = 0.5 and saturation 32/128 = 0.25.
	         m_dHValue = (double) (jx-mainx) / mainw;
	         m_dSValue = (double) (jy-mainy) / mainh;
	         
	         // Clamping covers the one-pixel tolerance, and the upper bounds keep the marker below
	         // x 267 and y 139.
	         if ( m_dHValue < 0.)
	            m_dHValue = 0.;
	         if ( m_dHValue > .999)
	            m_dHValue = .999;
	         if ( m_dSValue < 0)
	            m_dSValue = 0.;
	         if ( m_dSValue > .995)
	            m_dSValue = .995;
	         
	         paintAns(getGraphics());
	      }
	}
   
	private void computeHSBfromColor(Color clrDisplayItem) 
	{
      // With no color, starts on white: hue and saturation 0, brightness 1.
      if (clrDisplayItem == null) {
         m_dHValue = 0;
         m_dSValue = 0;
         m_dBValue = 1;
      } else {
         float[] arHSB = Color.RGBtoHSB(
            clrDisplayItem.getRed(),
            clrDisplayItem.getGreen(),
            clrDisplayItem.getBlue(),
            null
         );
         m_dHValue = arHSB[0];
         m_dSValue = arHSB[1];
         m_dBValue = arHSB[2];

      }

   }

	/**
	 * @return the m_clrSelected
	 */
	public Color getColor() {
		return m_clrSelected;
	}
	
	/**
	 * @return the original color
	 */
	public Color restoreColor()
	{
		return m_clrBKSelected;
	}

	/**
	 * @param clrDisplayItem the m_clrSelected to set
	 */
	public void setColor(Color clrDisplayItem) {
		// HSB fields are not recomputed here; the new color only takes effect in the picker at the
		// next setSize.
		this.m_clrSelected = clrDisplayItem;
	}
	
	  @Override
	  public void update(Graphics g)
	  {
		  // Skips the default background clear, since paint covers the grid with its off-screen
		  // image.
		  this.paint(g);
	  }

}
