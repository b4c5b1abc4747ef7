/*
 * Page of a collection read from JSON: the value array plus the @odata.nextLink continuation. bind
 * stores the context and raw object, then binds each element.
 */
package unnamed;

import java.util.List;

public class ODataCollectionPage implements BaseProvider {
	
	@SerializedName(value = "value")
	public List<SimpleBase> values;
	
	@SerializedName(value = "@odata.nextLink")
	public String nextLink;
	
	private transient Credentials parent;
	private transient Context2 context;
	
	@Override
	public void bind(Context2 context, Credentials parent){
		
		this.context = context;
		this.parent = parent;
		if(parent.has("value")){
			JsonArray valuesArr = parent.getArray("value");
			
			// Element i of the raw array is bound to values.get(i), so values must hold at least
			// as many entries as the array.
			for(int i=0; i<valuesArr.size(); i++){
				values.get(i).bind(this.context, (Credentials) valuesArr.get(i));
			}
		}
	}

}
