package data;

/**
 * Decodes the base-64 digits of the data feed: A–Z are 0–25, a–z 26–51, 0–9 52–61, '$' 62,
 * '.' 63, and any other character 0; most significant first, so "AB" gives 1.
 */
class XCoder {

	static int decode(String s) {
		int n = 0;
		for (int i = 0; i < s.length(); i++) {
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
}
