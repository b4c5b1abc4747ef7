/*
 * Parses named, typed properties from a BinaryReader and keeps them in a map by name. Each record
 * is a length-prefixed name, a one-byte type code, then a value whose layout depends on that type.
 * Sets are sequences of strings ended by an empty string. loadProperty reads one record and stores
 * it; setProperty stores a value directly.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PropertyReader
{
    /**
     * Keyed by property name; a later property with the same name replaces the earlier one.
     */
    private final Map<String, Property> properties = new HashMap<>();

    private List<String> readStringList(BinaryReader reader)
    {
        List<String> result = new ArrayList<>();

        String str;

        // An empty string ends the list and is not added, so bytes 1,'a',0 yield ["a"].
        do
        {
            str = readString(reader);

            if (!str.isEmpty())
            {
                result.add(str);
            }
        }
        while (!str.isEmpty());

        return result;
    }

    private String readString(BinaryReader binaryReader)
    {
        // The length is one unsigned byte, so a string holds 0 to 255 bytes.
        int length = binaryReader.readUnsignedByte();

        // The bytes are decoded with the platform default charset.
        return new String(binaryReader.readBytes(length));
    }

    public Property getProperty(String name)
    {
        Property property = properties.get(name);

        if (property == null)
        {
            // A missing name throws, so callers that may lack a property should check hasProperty
            // first.
            throw new RuntimeException(String.format("Property with name '%s' not exists.", name));
        }

        return property;
    }

    public boolean hasProperty(String name)
    {
        return properties.containsKey(name);
    }

    private Property readProperty(BinaryReader binaryReader)
    {
        String name = readString(binaryReader);
        PropertyType type = PropertyType.fromCode(binaryReader.readUnsignedByte());

        Object value = null;

        switch (type)
        {
            case STRING:
            // STRING and IDENT share the same length-prefixed encoding.
            case IDENT: value = readString(binaryReader); break;
            case TRUE:  value = true; break;
            case FALSE: value = false; break;
            // BYTE is unsigned, 0 to 255, boxed as an Integer.
            case BYTE:  value = binaryReader.readUnsignedByte(); break;
            case INT16: value = binaryReader.readInt16(); break;
            case INT32: value = binaryReader.readInt32(); break;
            case SET:   value = readStringList(binaryReader); break;

            // Any type code not listed here stops parsing with an exception.
            default: throw new RuntimeException(String.format("Unsupported property type: %s.", type.name()));
        }

        return value != null ? new Property(name, value) : null;
    }

    /**
     * Reads exactly one record from the current reader position and advances past it.
     */
    void loadProperty(BinaryReader binaryReader)
    {
        Property property = readProperty(binaryReader);

        if (property != null)
        {
            putProperty(property);
        }
    }

    void setProperty(String name, Object value) {
        putProperty(new Property(name, value));
    }

    void putProperty(Property property)
    {
        if (property != null)
        {
            properties.put(property.getName(), property);
        }
    }
}
