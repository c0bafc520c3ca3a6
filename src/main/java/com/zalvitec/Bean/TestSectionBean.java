/*
 * Holds a test section's id, name and instruction as package-private strings behind getters and
 * setters, each null until set.
 */
package com.zalvitec.Bean;

public class TestSectionBean {

	String Name;

	String Id;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	String Instruction;

	public String getInstruction() {
		return Instruction;
	}

	public void setInstruction(String instruction) {
		Instruction = instruction;
	}

}
