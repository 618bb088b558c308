/*
 * Loads classpath images as icons, caching them by path in a weak map and falling back to a
 * default empty image when loading fails. LoadImage then makes the loaded image's background color
 * transparent by running it through AlphaMask; the default background is magenta.
 */
package images;

import java.awt.Color;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageProducer;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.ImageIcon;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Images 
{
	/**
	 * Default color made transparent by LoadImage(String): pure magenta (255, 0, 255).
	 */
	private static Color bkColor = new Color(255, 0, 255);

	/**
	 * Weak keys let the garbage collector drop cached icons; a dropped entry is simply loaded
	 * again on the next request.
	 */
	private static final Map<String, ImageIcon> imageMap = new WeakHashMap<>();

	private static final Logger logger = LoggerFactory.getLogger(Images.class);

	private static final String mainFrameImage = "icon.png";
	private static final String emptyImageName = "empty.png";

	public static Image LoadImage(String path)
	{
		return LoadImage(path, bkColor);
	}

	public static Image LoadImage(String path, Color bk)
	{
		ImageIcon ic = LoadImageIcon(path);
		if(ic == null) return null;
		return mkTransparent(ic.getImage(), bk);
	}

	public static ImageIcon getImage(String path)
	{
		return LoadImageIcon(path);
	}

	public static ImageIcon LoadImageIcon(String path) 
	{
		ImageIcon icon = imageMap.get(path);
		if(icon == null) 
		{
			try 
			{
				icon = new ImageIcon(Images.class.getResource(path));
				imageMap.put(path, icon);
			}
			catch(Exception e) 
			{
				logger.error("Error loading the image {}. Will use the default image instead", path, e);
			}
			finally 
			{
				// Runs whether loading threw or not; if no icon was made, the shared default image
				// is used, and if that also fails, null is returned.
				if(icon == null) 
				{
					icon = imageMap.get(emptyImageName);
					if(icon == null) 
					{
						try 
						{
							icon = new ImageIcon(Images.class.getResource(emptyImageName));
							imageMap.put(emptyImageName, icon);
						} 
						catch(Exception ex) 
						{
							logger.error("No default image available");
						}
					}
				}
			}        
		}
		return icon;
	}

	public static Image mkTransparent(Image img, Color bkColor)
	{
		ImageProducer ip = new FilteredImageSource(img.getSource(), new AlphaMask(bkColor));
		return Toolkit.getDefaultToolkit().createImage(ip);
	}
	public static Image getFrameImageIcon()
	{
		return LoadImage(mainFrameImage);
	}


}
