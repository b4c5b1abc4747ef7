/*
 * Reads JSON numbers as Float by narrowing the parsed double. It writes any Number after checking
 * its float value with Gson.checkValidFloatingPoint. JSON null maps to null in both directions.
 */
package unnamed;

import java.io.IOException;

class FloatTypeAdapter extends TypeAdapter<Number> {

    final Gson owner;

    FloatTypeAdapter(Gson parent)
    {
        super();
        this.owner = parent; 
    }

    @Override
    public Float read(JsonReader in)
    {  
        if (in.peek() == JsonToken.NULL) 
        {  
            in.nextNull(); 
            return null;  
        }  
        return (float) in.nextDouble();  
    }  

    @Override
    public void write(JsonWriter out, Number value) throws IOException 
    {  
        if (value == null) 
        {  
            out.nullValue();
            return; 
        }  
        float floatValue = value.floatValue();  
        Gson.checkValidFloatingPoint(floatValue);  
        // The original Number is written, not the narrowed float, so a Double keeps its full
        // precision in the output.
        out.value(value);  
    }
}
