/*
 * Wraps the elements of a constructed universal value such as tag 0x30, keeping the vector it is
 * given and enumerating it in reading order.
 */
package dortalia.astdts.crypto.asn1;

import java.util.Enumeration;
import java.util.Vector;

// A SEQUENCE or SET: its elements.
public class Asn1Sequence implements Asn1Node {
    private final Vector<Asn1Node> objects;

    public Asn1Sequence(Vector<Asn1Node> objects) {
        this.objects = objects;
    }

    public Enumeration<Asn1Node> getObjects() {
        return objects.elements();
    }
}
