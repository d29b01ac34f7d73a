package app.io.encoding;

import java.io.IOException;

//metodos para escribir tipos de datos enteros, flotantes y booleanos y objetos
public interface ValueWriter {
    /**
     * Each method returns a writer, so writes can be chained; desc describes the field being
     * written.
     */
    ValueWriter writeBoolean(FieldInfo desc, boolean x) throws IOException;

    ValueWriter writeLong(FieldInfo desc, long x) throws IOException;

    ValueWriter writeInt(FieldInfo desc, int x) throws IOException;

    ValueWriter writeDouble(FieldInfo desc, double x) throws IOException;

    ValueWriter writeObject(FieldInfo desc, Object x) throws IOException;
}
