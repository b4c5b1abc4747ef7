package unnamed;

import java.io.IOException;

class FloatTypeAdapter extends TypeAdapter<Number> {

    final Gson owner;

    FloatTypeAdapter(Gson parent)
    {
        super();
        this.owner = parent; 
    }

    /**
     * JSON null maps to null; otherwise the double is narrowed to float and loses precision.
     */
    @Override
    public Float read(JsonReader in)
    {  
        if (in.E() == JsonToken.NULL) 
        {  
            in.C(); 
            return null;  
        }  
        return (float) in.y();  
    }  

    @Override
    public void write(JsonWriter out, Number value) throws IOException 
    {  
        if (value == null) 
        {  
            out.v();
            return; 
        }  
        float floatValue = value.floatValue();  
        Gson.a(floatValue);  
        // The original Number is written, not its float conversion.
        out.a(value);  
    }
}
