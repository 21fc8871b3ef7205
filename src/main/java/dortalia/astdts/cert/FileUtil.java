/*
 * Static helpers that copy, read and write whole files and read classpath resources, each closing
 * the streams it opens. They differ in how failure shows: copyFile and writeFile turn some errors
 * into false, readFile gives null on a short read, readResource gives null for a missing resource,
 * and readFileBytes lets each IOException through.
 */
package dortalia.astdts.cert;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil
{
    /* The size of the copy buffer in bytes. */
    final static int BUFFER_SIZE = 16384;

    //
    // Public static methods
    //
    /**
     * Copy file from src path to dest path.
     *
     * @param src Fully qualified path to the copy source file.
     * @param dest Fully qualified path to the copy target file.
     */
    static public boolean copyFile(String src, String dest) throws IOException
    {
        // Read and write errors propagate as IOException after the finally block runs; only close
        // failures are reported by returning false.
        boolean error_free = true;
        byte[]          c = new byte[BUFFER_SIZE];
        int       nbytes_r = 0;
        BufferedInputStream src_bis = null;
        BufferedOutputStream dst_bos = null;

        try
        {
            src_bis = new BufferedInputStream(new FileInputStream(src));
            dst_bos = new BufferedOutputStream(new FileOutputStream(dest));
            do
            {
                // read returns -1 at end of file, which ends the loop.
                nbytes_r = src_bis.read(c);

                if (nbytes_r > 0)
                {
                    dst_bos.write(c, 0, nbytes_r);
                }
            } while (nbytes_r > 0);
        } finally {
		    try {
		        if (src_bis != null) { 
		            src_bis.close(); 
		        }
		    } catch(IOException e) {
		        error_free = false;
		    }

		    try {
		        if (dst_bos != null) {
		            dst_bos.flush();
		            dst_bos.close();
		        }
		    } catch(IOException e) {
		        error_free = false;
		    }
        }

        return error_free;
    }

    static public byte[] readFile(File in_f) throws IOException
    {
    	// Sizes the buffer from the file length and fills it with a single read call, so fewer
    	// bytes returned gives null. An empty file reads 0 into a zero-length array and yields an
    	// empty array.
    	byte[] file_bytes = new byte[(int) in_f.length()];
        int  bytes_read = 0;
        BufferedInputStream fis = new BufferedInputStream( new FileInputStream(in_f))  ;
        bytes_read = fis.read(file_bytes);
        fis.close();
        if(bytes_read != file_bytes.length) {
        	file_bytes= null;
        }
        return file_bytes;
    }
    
    static public  byte[] readFileBytes(String fn) throws IOException
    {
        InputStream is = null;
        ByteArrayOutputStream ofs = null;
        try {
           is = new BufferedInputStream(new FileInputStream(fn));
           ofs = new ByteArrayOutputStream();
           byte[] ba = new byte[4096];
           
           // Copies chunks of up to 4096 bytes until read returns -1; the condition also stops on
           // 0.
           for (int count = 0; (count = is.read(ba)) > 0;) {
               ofs.write(ba, 0, count);
            }
            return ofs.toByteArray();
        }
        finally {
            try {
                if (is != null) {
                    is.close();
                }
            }
            catch (IOException ioe) {
                throw ioe;
            }
            try {
                if (ofs != null) {
                    // Closing a ByteArrayOutputStream has no effect, so the array already returned
                    // is unaffected.
                    ofs.close();
                }
            }
            catch (IOException ioe) {
                throw ioe;
            }
        }
   }
    
    static public boolean writeFile(byte [] arr, String fn) throws Exception
    {
        // An unopenable path or a failed write prints the trace and returns false; a failure on
        // close is only printed and still returns true.
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(fn);
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
            return(false);
        }
        try {
            fos.write(arr);
        }
        catch (IOException e) {
            e.printStackTrace();
            return(false);
        }
        finally {
            try {
                fos.close();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
        return(true);
   }

   @SuppressWarnings("rawtypes")
   public static byte[] readResource(Class caller, String fn) throws IOException
   {
      byte[] ba = null;
      // Resolves fn relative to the caller's package unless it starts with a slash; a missing
      // resource gives null, which is returned as is.
      InputStream is = caller.getResourceAsStream(fn);
      if (is != null) {
         ba = is.readAllBytes(); // available() may be below the full size
         is.close();
      }
      return(ba);
   }



}
