/*
 * Describes a class, with optional generic type arguments and base types, for type matching.
 * isMatch needs the identical Class object and type arguments that are pairwise equal under
 * equals. equals also accepts a match against any base type, searched recursively.
 */
package com.lorvotor.controls;

class TypeInfo 
{
	public Class<?> main;
	
	public TypeInfo[] typeParameters;
	
	public TypeInfo[] baseTypeInfos;
	
	public TypeInfo(Class<?> main) 
	{
		this.main = main;
	}
	
	public TypeInfo(Class<?> main, TypeInfo[] typeParameters) 
	{
		this.main = main;
		this.typeParameters = typeParameters;
	}
	
	public TypeInfo(Class<?> main, TypeInfo[] typeParameters, TypeInfo[] baseTypeInfos) 
	{
		this.main = main;
		this.typeParameters = typeParameters;
		this.baseTypeInfos = baseTypeInfos;
	}
	
	public boolean isMatch(TypeInfo info) 
	{
		if(this.main != info.main) {
			return false;
		}
		// One null type-argument array and one non-null never match; both null counts as a match.
		if(this.typeParameters == null && info.typeParameters != null || this.typeParameters != null && info.typeParameters == null) {
			return false;
		}
		if(this.typeParameters == null && info.typeParameters == null) {
			return true;
		}
		if(this.typeParameters.length != info.typeParameters.length) {
			return false;
		}
		for (int i = 0; i < this.typeParameters.length; i++) {
			// Comparing with equals lets an argument match through its own base types.
			if (!this.typeParameters[i].equals(info.typeParameters[i])) {
				return false;
			}
		}
		return true;
	}
	
	@Override
	public boolean equals(Object object) 
	{
		TypeInfo ti = (TypeInfo)object;
		if(isMatch(ti)) {
			return true;
		}
		// Only this object's bases are searched, so a.equals(b) can be true while b.equals(a) is
		// false.
		if(this.baseTypeInfos != null && findMatch(this.baseTypeInfos, ti)) {
			return true;
		}
		return false;
	}
	
	private boolean findMatch(TypeInfo[] baseTypeInfos, TypeInfo ti) {
		if(baseTypeInfos == null){
			return false;
		}
		// Depth-first: each base is tested, then its own bases, before its next sibling.
		for (int i = 0; i < baseTypeInfos.length; i++) {
			if(baseTypeInfos[i].isMatch(ti)) {
				return true;
			}
			if (baseTypeInfos[i].baseTypeInfos != null && this.findMatch(baseTypeInfos[i].baseTypeInfos, ti)) {					
				return true;
			}
		}
		return false;
	}
}
