// Stand-in for the maker's logging library, which can't be had: prints each line to standard output.
package dortalia.log4j;

public class EtimePrintOut {

    public static void Debug2Con(String line) {
        System.out.println(line);
    }
}
