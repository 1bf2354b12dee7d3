/*
 * Names the parts of a project configuration that a validation message can belong to. toString
 * returns the display label, which ProjectConfigValidation uses as its grouping key.
 */
package norrabex.client.generic.config;

public enum ProjectValidationItem {
	Item_Project		("Project"),
	Item_Host			("Hosts"),
    Item_Server			("Servers"),
	Item_TableMapping	("Table Mappings");


	private String name = "";

	ProjectValidationItem(String name){
        this.name = name;
    }

    @Override
    public String toString(){
        return name;
    }
}
