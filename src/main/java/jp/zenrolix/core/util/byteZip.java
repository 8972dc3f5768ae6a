package jp.zenrolix.core.util;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * A stream of ints packed with java.util.zip.
 *
 * <p>Writing: clear, setInt for each value, compress, then getOrgSize (the byte count before
 * compression) and getOutput (the compressed bytes). Reading: decompress with those two values,
 * then getInt in the order the values were written.
 */
public class byteZip
{
	private final ByteArrayOutputStream raw = new ByteArrayOutputStream();
	private byte[] output = new byte[0];
	private int orgSize;
	private ByteBuffer input = ByteBuffer.allocate(0);

	public void clear()
	{
		raw.reset();
		output = new byte[0];
		orgSize = 0;
	}

	public void setInt(int v)
	{
		raw.write(v >>> 24);
		raw.write(v >>> 16);
		raw.write(v >>> 8);
		raw.write(v);
	}

	public void compress()
	{
		byte[] data = raw.toByteArray();
		orgSize = data.length;
		Deflater deflater = new Deflater();
		deflater.setInput(data);
		deflater.finish();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] chunk = new byte[4096];
		while (!deflater.finished())
			out.write(chunk, 0, deflater.deflate(chunk));
		deflater.end();
		output = out.toByteArray();
	}

	public int getOrgSize()
	{
		return orgSize;
	}

	public byte[] getOutput()
	{
		return output;
	}

	/** Unpacks data written by compress; orgSize is the value getOrgSize gave. */
	public void decompress(byte[] data, int orgSize)
	{
		byte[] out = new byte[orgSize];
		Inflater inflater = new Inflater();
		inflater.setInput(data);
		try
		{
			int n = 0;
			while (n < orgSize && !inflater.finished())
			{
				int got = inflater.inflate(out, n, orgSize - n);
				if (got == 0 && inflater.needsInput())
					break;
				n += got;
			}
		}
		catch (DataFormatException e)
		{
			throw new IllegalArgumentException("compressed data is broken", e);
		}
		finally
		{
			inflater.end();
		}
		input = ByteBuffer.wrap(out);
	}

	/** The next int of the decompressed stream; 0 once it is used up. */
	public int getInt()
	{
		return input.remaining() >= 4 ? input.getInt() : 0;
	}
}
