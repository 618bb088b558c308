/*
 * Holds one token's price history as parallel arrays of expiry, date-time, OHLC, volume and open
 * interest, sorted by date-time and then expiry. load fills them once per instance: first from a
 * local file, otherwise by paging records from Charts, writing them to that file and rereading it.
 * Each record is a 39-character line of base-64 fields, decoded by update and placed by append.
 * Readers get the raw arrays and must stop at getCount.
 */
package cachedata;

import charts.data.DB;

import pelnotor.Charts;

import com.google.common.base.Charsets;
import com.google.common.io.Files;
import com.google.common.primitives.Ints;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pro.config.ConfigurationManager;

public class HData 
{
	private static final Logger logger = LoggerFactory.getLogger(HData.class);

	private static int N = 120000;
	private String token;
	private int nseq = 0;
	private volatile boolean inProgress = false;
	private int[] exp = new int[N];
	private int[] datetime = new int[N];
	private float[] open = new float[N];
	private float[] high = new float[N];
	private float[] low = new float[N];
	private float[] close = new float[N];
	private int[] volume = new int[N];
	private int[] oi = new int[N];
	private int count = 0;
	/**
	 * Set in readNetD's finally block, so after the first attempt, whether it succeeded or not,
	 * later loads do nothing.
	 */
	private boolean dataLoadedForToken = false;
	private StringBuilder hisData = null;
	private StringBuilder hisDatatoFile = null;	
	private String hdtp = "";

	HData(String token) 
	{
		this.token = token;
	}

	/**
	 * Because the method is synchronized, a second caller blocks until the first finishes, then
	 * finds dataLoadedForToken set, so readNetD does its work only once.
	 */
	public synchronized void load() 
	{
		try 
		{
			while (inProgress) 
			{
				wait();
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		inProgress = true;
		readNetD();
		notifyAll();
		inProgress = false;
	}
	
	public void copyAll(DB d) 
	{
        d.copyAll(exp, datetime, open, high, low, close, volume, oi, count);
	}

	private void readNetD() 
	{
		if (dataLoadedForToken)
			return;

		boolean readLocally = false;
		
		try
		{
			// load local data for token (if available)
            final File localFile = getLocalDataFile();
            if(localFile != null) {
                try {
                    System.currentTimeMillis();
                    readLocally = readDataFromLocalTokenFile(localFile);
                    System.currentTimeMillis();
                } catch(IOException e) {
                    readLocally = false;
                }
            }
            
			if(readLocally) {
				return;
			}

			// for Historic data
			System.currentTimeMillis();
			int rcount;
			hisData = new StringBuilder();
			hisDatatoFile = new StringBuilder();			
			// Requests pages with the command D,token,nseq, where nseq counts the records accepted
			// so far. The loop stops when a page is missing or yields fewer than two valid
			// records.
			do 
			{
				String cmd = "D," + token + "," + nseq;

				String[] sa = Charts.read(cmd);
				if (sa == null)
				{
					break;
				}
				
				rcount = 0;
				for (int i = 0; i < sa.length; i++) 
				{
					String s1 = sa[i];
					if (s1.length() >= 39 && s1.charAt(0) != '#') 
					{
						s1 += "\r\n";
						hisDatatoFile.append(s1);						
						nseq++;
						rcount++;
					}
				}
			} while (rcount >= 2);

			// Downloaded records reach the arrays through the local file; if the write fails,
			// they are parsed directly from memory.
			boolean writentoFile = false;
			if (hisDatatoFile.length()>0)
			{
			 File dataDir = new File(System.getProperty("user.home"), "NChartsPro");
			 File file = new File(dataDir + File.separator + "data" + File.separator);
				if(!file.isDirectory())
					file.mkdirs();
				String localfile = file +File.separator + token + ".txt";
				File writeTo = new File(localfile);
				if(writeTo.exists())
					writeTo.delete();
				// The recursive readNetD rereads the new file because dataLoadedForToken is set
				// only when this call's finally runs.
				try
				{
					Files.append(hisDatatoFile.toString(), writeTo, Charsets.UTF_8);
					writentoFile = true;
				}
				catch(Exception e)
				{
					logger.error("Could not write history file for token " + token, e);
					writeTo.delete();
					for (String rec : hisDatatoFile.toString().split("\r\n"))
						update(rec);
				}				
				// reload from the freshly written local file
				if(writentoFile)
					readNetD();
			}
			
			System.currentTimeMillis();
		}
		finally { dataLoadedForToken = true;  }
	}
	
	private File getLocalDataFile() {
		int tokenLength = ConfigurationManager.getIntValue("token.length", 5);
		File dir = new File(System.getProperty("user.home"), "NChartsPro");
		String datadir = dir + File.separator + "data";
		String fname = null;
		if(StringUtils.isNotBlank(datadir)) {
			if(token.startsWith("I")) {
				fname = token + ".txt";
			} else {
				fname = StringUtils.leftPad(token, tokenLength, '0') + ".txt";				
			}
			File tokenFile = new File(datadir, fname);
			if(tokenFile.exists()) {
				return tokenFile;
			}
		}
		
		return null;
	}
	
	/**
	 * Returns true once every line is read, even for an empty file, which then counts as loaded;
	 * blank, short and '#' lines are skipped. A line over 39 characters resets count to 0 and
	 * returns false, so readNetD downloads instead; any exception also yields false.
	 */
	private boolean readDataFromLocalTokenFile(File localFile) throws IOException {
		boolean rtnval = false;
		BufferedReader buff = null;
		try {
			buff = new BufferedReader(new FileReader(localFile));
			String line = buff.readLine();
			while(line != null) {
				if(StringUtils.isNotBlank(line)) {
					if(line.length() < 39 || line.charAt(0) == '#') {
						//Invalid line
						line = buff.readLine();
						continue;
					} else {
						if(line.length() > 39) {
							count = 0;
							return false;
						} else {
							update(line);							
						}
					}
				}
				line = buff.readLine();
			}	
			rtnval = true;
		} catch (Exception e) {
			return rtnval;
		} finally {
			if(buff != null) {
				buff.close();
			}
		}
		return rtnval;
	}

	/**
	 * Splits a record at fixed offsets. Character 0 is ignored, then come a four-character expiry
	 * added to 20000000, a six-character date-time, four four-character prices in hundredths, and
	 * six-character volume and open interest.
	 */
	private void update(String s) 
	{
		int exp = decode(s.substring(1, 5));
		exp += 20000000;
		int dt = decode(s.substring(5, 11));
		int op = decode(s.substring(11, 15));
		int hi = decode(s.substring(15, 19));
		int lo = decode(s.substring(19, 23));
		int cl = decode(s.substring(23, 27));
		int v = decode(s.substring(27, 33));
		int ni = decode(s.substring(33, 39));
		append(exp, dt, op / 100f, hi / 100f, lo / 100f, cl / 100f, v, ni);
	}

	/**
	 * Reads the text as big-endian base-64 digits: A-Z are 0-25, a-z 26-51, 0-9 52-61, '$' 62, '.'
	 * 63, and anything else 0. For example, "BA" gives 1*64+0 = 64.
	 */
	private int decode(String s) 
	{
		int n = 0;
		for (int i = 0; i < s.length(); i++) 
		{
			int c = s.charAt(i);
			if (c >= 'A' && c <= 'Z')
				c -= 'A';
			else if (c >= 'a' && c <= 'z')
				c = c - 'a' + 26;
			else if (c >= '0' && c <= '9')
				c = c - '0' + 52;
			else if (c == '$')
				c = 62;
			else if (c == '.')
				c = 63;
			else
				c = 0;
			n <<= 6;
			n += c;
		}
		return n;
	}

	/**
	 * When locate finds an existing date-time and expiry, that slot is overwritten and count stays
	 * the same; otherwise the tail shifts right by one. E.g. with date-times 10, 20, 30 and 25
	 * arriving, p is 2, index 2 moves to 3, the new bar lands at 2 and count becomes 4.
	 */
	public void append(int exp, int date, float open, float high, float low,
	float close, int volume, int oi) 
	{
		int p = locate(exp, date);
		if (p < 0) 
		{
			p = -p - 1;
			this.exp[p] = exp;
			this.datetime[p] = date;
			this.open[p] = open;
			this.high[p] = high;
			this.low[p] = low;
			this.close[p] = close;
			this.volume[p] = volume;
			this.oi[p] = oi;
			return;
		}
		for (int i = count - 1; i >= p; i--) 
		{
			this.exp[i + 1] = this.exp[i];
			this.datetime[i + 1] = this.datetime[i];
			this.open[i + 1] = this.open[i];
			this.high[i + 1] = this.high[i];
			this.low[i + 1] = this.low[i];
			this.close[i + 1] = this.close[i];
			this.volume[i + 1] = this.volume[i];
			this.oi[i + 1] = this.oi[i];
		}
		this.exp[p] = exp;
		this.datetime[p] = date;
		this.open[p] = open;
		this.high[p] = high;
		this.low[p] = low;
		this.close[p] = close;
		this.volume[p] = volume;
		this.oi[p] = oi;
		count++;
	}

	/**
	 * Binary search over the first count entries. A match at m is returned as -(m+1), which is
	 * always negative; a miss returns the non-negative insertion point.
	 */
	private int locate(int exp, int date) 
	{
		int l = 0;
		int h = count - 1;
		while (l <= h) 
		{
			int m = (l + h) / 2;
			int c = compare(m, exp, date);
			if (c == 0)
				return -(m + 1);
			if (c > 0)
				h = m - 1;
			else
				l = m + 1;
		}
		return l;
	}

	private int compare(int m, int exp, int date) 
	{
		int c = datetime[m] - date;
		if (c != 0)
			return c;
		return Ints.compare(this.exp[m],exp);
	}

	public int[] getExp()
    {
        return exp;
    }

    public int[] getDateTime()
	{
		return datetime;
	}

	public float[] getOpen()
	{
		return open;
	}

	public float[] getHigh()
	{
		return high;
	}

	public float[] getLow()
	{
		return low;
	}

	public float[] getClose()
	{
		return close;
	}

	public int[] getVolume()
	{
		return volume;
	}

	public int[] getOi()
	{
		return oi;
	}

	public int getCount()
	{
		return count;
	}
}
