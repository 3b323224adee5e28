package onyx.framework.barcode;

import onyx.framework.activeobject.ActiveObjectDelegateLoop;

/**
 * Generic support for escaped characters in strings.
 * As input, takes an input string and parses and escape sequences from the
 * input string. For performance reasons, the input object is returned if
 * no escape characters are present. Otherwise, a new String instance is returned
 * Does not validate that the characters to be inserted into the string are
 * inherently valid. This method only ensures that there are characters in the
 * string; it does not ensure that the characters are actually allowed characters
 * at that location (e.g. FN on barcodes). 
 */
public class EscapeHandler {

	/**
	 * Decode a character
	 * @param s the string holding the digits
	 * @param startIndex index of the first digit
	 * @param endIndex index after the last digit
	 * @param radix 8, 10 or 16
	 * @return the decoded character, or '?' if the digits are missing or invalid
	 */
	private static char decodeChar(String s, int startIndex, int endIndex, int radix)
	{
		
		if(endIndex > s.length())
		{
			return '?';
		}
		
		int currentInt = 0;
		char currentChar = 0;
		for(int i = startIndex; i < endIndex; ++i)
		{
			currentInt *= radix;
			
			currentChar = s.charAt(i);
			switch(currentChar)
			{
			case '0':
			case '1':
			case '2':
			case '3':
			case '4':
			case '5':
			case '6':
			case '7':
				currentInt += currentChar - '0';
				break;
			case '8':
			case '9':
				if(radix == 8)
					return '?';
				currentInt += currentChar - '0';
				break;
			case 'A':
			case 'B':
			case 'C':
			case 'D':
			case 'E':
			case 'F':
				if(radix == 8 || radix == 10)
					return '?';
				currentInt += 10 + (currentChar - 'A');
				break;
			case 'a':
			case 'b':
			case 'c':
			case 'd':
			case 'e':
			case 'f':
				if(radix == 8 || radix == 10)
					return '?';
				currentInt += 10 + (currentChar - 'a');
				break;
			default:
				return '?';
			}
		}
		
		return (char)currentInt;
		
	}
	
	/**
	 * Parse escape characters found within the input string
	 * @param inputString	The string to parse
	 * @return	The String object passed into the method if nothing was changed, or a newly constructed String if an escape was found.
	 */
	public static String parseEscapes(final String inputString)
	{
		if(inputString == null || inputString.indexOf('\\') < 0)
		{
			return inputString;
		}
		
		int inputStringLength = inputString.length();
		int currentInputStringIndex = 0;
		
		int startIndex;
		
		StringBuilder stringBuilder = new StringBuilder(inputStringLength);
		
		while(currentInputStringIndex < inputStringLength)
		{
			char currentChar = inputString.charAt(currentInputStringIndex++);
			if(currentChar == '\\' && currentInputStringIndex < inputStringLength)
			{
				currentChar = inputString.charAt(currentInputStringIndex++);
				switch(currentChar)
				{
				case 'u':
					startIndex = currentInputStringIndex;
					currentInputStringIndex += 4;
					stringBuilder.append(decodeChar(inputString,startIndex,currentInputStringIndex,16));
					break;
				case 'x':
					startIndex = currentInputStringIndex;
					currentInputStringIndex += 2;
					stringBuilder.append(decodeChar(inputString,startIndex,currentInputStringIndex,16));
					break;
				case 'd':
					startIndex = currentInputStringIndex;
					currentInputStringIndex += 3;
					stringBuilder.append(decodeChar(inputString,startIndex,currentInputStringIndex,10));
					break;
				case 'o':
					startIndex = currentInputStringIndex;
					currentInputStringIndex += 3;
					stringBuilder.append(decodeChar(inputString,startIndex,currentInputStringIndex,8));
					break;
				case 'n':
					stringBuilder.append('\n');
					break;
				case 'r':
					stringBuilder.append('\r');
					break;
				case 'f':
					stringBuilder.append('\f');
					break;
				case 't':
					stringBuilder.append('\t');
					break;
				case 'b':
					stringBuilder.append('\b');
					break;
				case 'c':
					currentChar = 0;
					if(currentInputStringIndex < inputStringLength)
					{
						currentChar = inputString.charAt(currentInputStringIndex++);
					}
					if(currentChar == 'd')
					{
						stringBuilder.append('\u00f0');
					}
					else
					{
						stringBuilder.append(ActiveObjectDelegateLoop.decodeText(""));
					}
					break;
				case 'g':
					currentChar = 0;
					if(currentInputStringIndex < inputStringLength)
					{
						currentChar = inputString.charAt(currentInputStringIndex++);
					}
					if(currentChar == 's')
					{
						stringBuilder.append('\u001d');
					}
					else
					{
						stringBuilder.append(ActiveObjectDelegateLoop.decodeText(""));
					}
					break;
				case '\\':
					stringBuilder.append('\\');
					break;
				case '0':
					stringBuilder.append('\0');
					break;
				default:
					stringBuilder.append('\\');
					stringBuilder.append(currentChar);
					break;
				}
			}
			else
			{
				stringBuilder.append(currentChar);
			}
		}
		
		return stringBuilder.toString();
	}

}
