package controls;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.JPanel;

public class AppPanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	public AppPanel()
	{
		super();
		setLayout( new BorderLayout() );
		setBackground(new Color(0x99,0x99,0x99));
	}

	public void setCenterComponent(Component c)
	{
		// Removes the current occupant first so it does not stay a child of the panel once the new
		// one takes the region.
		removeRegion(BorderLayout.CENTER);
		add(c,BorderLayout.CENTER);
		revalidate();
	}

	public void setLeftComponent(Component c)
	{
		removeRegion(BorderLayout.WEST);
		add(c,BorderLayout.WEST);
		revalidate();
	}

	public void setRightComponent(Component c)
	{
		removeRegion(BorderLayout.EAST);
		add(c,BorderLayout.EAST);
		revalidate();
	}

	public void setTopComponent(Component c)
	{
		removeRegion(BorderLayout.NORTH);
		add(c,BorderLayout.NORTH);
		revalidate();
	}

	public void setBottomComponent(Component c)
	{
		removeRegion(BorderLayout.SOUTH);
		add(c,BorderLayout.SOUTH);
		revalidate();
	}

	/**
	 * Revalidates after removal so the remaining regions grow into the freed space.
	 */
	public void removeComponent(Component c)
	{
		remove(c);
		revalidate();
	}

	/**
	 * Checks for a BorderLayout because a caller may have swapped the layout with setLayout. In
	 * that case there are no regions to look up, and nothing is removed.
	 */
	private void removeRegion(Object region)
	{
		if (getLayout() instanceof BorderLayout)
		{
			Component old = ((BorderLayout)getLayout()).getLayoutComponent(region);
			if (old != null)
				remove(old);
		}
	}
}
